/*
 * Fetches region data with a GET request that sends no protobuf body and needs no authorization;
 * the reply is parsed as RegionResult.
 */
package de.melteza.um.requests.update;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class Region extends ServerConnection.RequestParameter
{
	private Region()
	{
	}

	@Override
	public String getPath()
	{
		return "/api/update/region";
	}

	@Override
	public GeneratedMessageLite getParameter()
	{
		// Null because this GET request has no body message to send.
		return null;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_GET;
	}

	public static ServerConnection.Response<UpUpdate.RegionResult> execute(ServerConnection connection)
	{
		ServerRequest.Result result = connection.executeRequest(new Region());
		return new ServerConnection.Response<UpUpdate.RegionResult>(result, UpUpdate.RegionResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
