/*
 * Sends a GET request with no body message to the login info endpoint, requiring authorization,
 * and parses the reply as LoginInfoResult.
 */
package de.melteza.um.requests.login;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpLogin;

public class LoginInfo extends ServerConnection.RequestParameter
{
	private LoginInfo()
	{
	}

	@Override
	public String getPath()
	{
		return "/api/login/info";
	}

	@Override
	public GeneratedMessageLite getParameter()
	{
		// Null because this GET request carries no protobuf parameter.
		return null;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_GET;
	}

	/**
	 * The only entry point, since the constructor is private.
	 */
	public static ServerConnection.Response execute(ServerConnection connection)
	{
		ServerRequest.Result result = connection.executeRequest(new LoginInfo());
		return new ServerConnection.Response<UpLogin.LoginInfoResult>(result, UpLogin.LoginInfoResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
