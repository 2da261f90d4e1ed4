/*
 * Sends an action id to the update action endpoint as a POSTed Action protobuf without
 * authorization, and parses the reply as ActionResult.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class Action extends ServerConnection.RequestParameter
{
	/**
	 * Not final, unlike most request classes here, but only the constructor assigns it.
	 */
	private UpUpdate.Action action;

	private Action(UpUpdate.Action action)
	{
		this.action = action;
	}

	@Override
	public String getPath()
	{
		return "/api/update/action";
	}

	@Override
	public UpUpdate.Action getParameter()
	{
		return action;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, Integer id)
	{
		UpUpdate.Action.Builder builder = UpUpdate.Action.newBuilder();

		// The id is checked with a fixed false flag rather than caller-supplied flags, so callers
		// cannot change how applicable decides for this field.
		if(applicable(id, false)) builder.setId(id);

		return execute(connection, builder.build());
	}

	/**
	 * Raw Response return type; callers cast the result to ActionResult.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.Action action)
	{
		ServerRequest.Result result = connection.executeRequest(new Action(action));
		return new ServerConnection.Response<UpUpdate.ActionResult>(result, UpUpdate.ActionResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
