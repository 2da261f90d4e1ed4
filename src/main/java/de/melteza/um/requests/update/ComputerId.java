/*
 * POSTs a component name and an integer value as a ComputerId protobuf to the computer id
 * endpoint, with authorization required, and parses the answer as ComputerIdResult. The field-wise
 * execute filters both values through applicable with the caller's flags. It builds the message
 * and delegates to the message-based execute, which wraps it in this class.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class ComputerId extends ServerConnection.RequestParameter
{
	/**
	 * Package-private and not final, so code in this package can reach the message; getParameter
	 * returns whatever it holds when the request is sent.
	 */
	UpUpdate.ComputerId computerId;

	/**
	 * Public, so callers may create the request object themselves instead of going through
	 * execute.
	 */
	public ComputerId(UpUpdate.ComputerId computerId)
	{
		this.computerId = computerId;
	}

	@Override
	public String getPath()
	{
		return "/api/update/computerid";
	}

	@Override
	public UpUpdate.ComputerId getParameter()
	{
		return computerId;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response<UpUpdate.ComputerIdResult> execute(ServerConnection connection, String component, Integer value,
			Boolean... onlySetAttributes)
	{
		UpUpdate.ComputerId.Builder builder = UpUpdate.ComputerId.newBuilder();

		if(applicable(component, onlySetAttributes)) builder.setComponent(component);

		// The Integer is unboxed into the message's integer field when applicable accepts it.
		if(applicable(value, onlySetAttributes)) builder.setValue(value);

		return execute(connection, builder.build());
	}

	public static ServerConnection.Response<UpUpdate.ComputerIdResult> execute(ServerConnection connection, UpUpdate.ComputerId computerId)
	{
		ServerRequest.Result result = connection.executeRequest(new ComputerId(computerId));
		return new ServerConnection.Response<UpUpdate.ComputerIdResult>(result, UpUpdate.ComputerIdResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
