/*
 * Sends a component name and version in a ConfirmUpdate protobuf to the update confirm endpoint by
 * POST, with authorization required, and parses the reply as ConfirmUpdateResult. The string-based
 * execute filters both values through applicable with the caller's flags and delegates to the
 * message-based execute.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class ConfirmUpdate extends ServerConnection.RequestParameter
{
	private final UpUpdate.ConfirmUpdate confirm;

	private ConfirmUpdate(UpUpdate.ConfirmUpdate confirm)
	{
		this.confirm = confirm;
	}

	@Override
	public String getPath()
	{
		return "/api/update/confirm";
	}

	@Override
	public UpUpdate.ConfirmUpdate getParameter()
	{
		return confirm;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, String component, String version,
			Boolean... onlySetAttributes)
	{
		UpUpdate.ConfirmUpdate.Builder builder = UpUpdate.ConfirmUpdate.newBuilder();

		if(applicable(component, onlySetAttributes)) builder.setComponent(component);

		// Here the version fills a field named version, whereas CommonUpdateInfo writes its
		// version into currentVersion.
		if(applicable(version, onlySetAttributes)) builder.setVersion(version);

		return execute(connection, builder.build());
	}

	/**
	 * Raw Response return type; callers cast the result to ConfirmUpdateResult.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.ConfirmUpdate update)
	{
		ServerRequest.Result result = connection.executeRequest(new ConfirmUpdate(update));
		return new ServerConnection.Response<UpUpdate.ConfirmUpdateResult>(result, UpUpdate.ConfirmUpdateResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
