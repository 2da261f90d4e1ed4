/*
 * Asks for general update information about a component and its current version. Both values go
 * into a CommonUpdateInfo protobuf, which is POSTed without authorization and answered with
 * CommonUpdateInfoResult. The string-based execute filters each value through applicable with the
 * caller's flags before delegating to the message-based execute.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class CommonUpdateInfo extends ServerConnection.RequestParameter
{
	private final UpUpdate.CommonUpdateInfo common;

	private CommonUpdateInfo(UpUpdate.CommonUpdateInfo common)
	{
		this.common = common;
	}

	@Override
	public String getPath()
	{
		return "/api/update/commoninfo";
	}

	@Override
	public UpUpdate.CommonUpdateInfo getParameter()
	{
		return common;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, String component, String version,
			Boolean... onlySetAttributes)
	{
		UpUpdate.CommonUpdateInfo.Builder builder = UpUpdate.CommonUpdateInfo.newBuilder();

		if(applicable(component, onlySetAttributes)) builder.setComponent(component);

		// The version argument fills the currentVersion field, not a field named version.
		if(applicable(version, onlySetAttributes)) builder.setCurrentVersion(version);

		return execute(connection, builder.build());
	}

	/**
	 * Raw Response return type, so callers must cast the result to CommonUpdateInfoResult.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.CommonUpdateInfo updateInfo)
	{
		ServerRequest.Result result = connection.executeRequest(new CommonUpdateInfo(updateInfo));
		return new ServerConnection.Response<UpUpdate.CommonUpdateInfoResult>(result, UpUpdate.CommonUpdateInfoResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
