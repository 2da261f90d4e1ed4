/*
 * Asks for a server message by id. The id goes into a ServerMessage protobuf, which is POSTed
 * without authorization, and the reply is parsed as ServerMessageResult.
 */
package de.melteza.um.requests.common;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpCommon;

public class ServerMessage extends ServerConnection.RequestParameter
{
	private final UpCommon.ServerMessage message;

	private ServerMessage(UpCommon.ServerMessage serverMessage)
	{
		this.message = serverMessage;
	}

	@Override
	public String getPath()
	{
		return "/api/common/servermessage";
	}

	@Override
	public UpCommon.ServerMessage getParameter()
	{
		return this.message;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, Integer id)
	{
		UpCommon.ServerMessage.Builder builder = UpCommon.ServerMessage.newBuilder();

		// If applicable rejects the id, the message is sent with the id field left unset.
		if(applicable(id)) builder.setId(id);

		return execute(connection, builder.build());
	}

	/**
	 * The returned Response is raw, so callers must cast its result to ServerMessageResult
	 * themselves.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpCommon.ServerMessage message)
	{
		ServerRequest.Result result = connection.executeRequest(new ServerMessage(message));
		return new ServerConnection.Response<UpCommon.ServerMessageResult>(result, UpCommon.ServerMessageResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
