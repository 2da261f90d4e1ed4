/*
 * Sends a username and password as a protobuf login message by POST to the login endpoint, without
 * requiring authorization, and parses the reply as AuthLoginResult. The field-wise execute fills a
 * builder. It skips any value that applicable rejects for the given onlySetAttributes flags, then
 * passes the built message to the message-based execute. That overload wraps the message in an
 * instance of this class and runs it on the connection.
 */
package de.melteza.um.requests.auth;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpAuth;

public class AuthLogin extends ServerConnection.RequestParameter
{
	private final UpAuth.AuthLogin login;

	/**
	 * Private, so an instance is only ever created inside execute.
	 */
	private AuthLogin(UpAuth.AuthLogin request)
	{
		this.login = request;
	}

	@Override
	public String getPath()
	{
		return "/api/auth/login";
	}

	@Override
	public UpAuth.AuthLogin getParameter()
	{
		return this.login;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response<UpAuth.AuthLoginResult> execute(ServerConnection connection, String userName, String password,
			Boolean... onlySetAttributes)
	{
		UpAuth.AuthLogin.Builder builder = UpAuth.AuthLogin.newBuilder();

		if(applicable(userName, onlySetAttributes))
			builder.setUsername(userName);

		if(applicable(password, onlySetAttributes))
			builder.setPassword(password);

		return execute(connection, builder.build());
	}

	/**
	 * Both overloads end here, so the path, method and authorization flag of this class apply to
	 * every login sent.
	 */
	public static ServerConnection.Response<UpAuth.AuthLoginResult> execute(ServerConnection connection, UpAuth.AuthLogin login)
	{
		ServerRequest.Result result = connection.executeRequest(new AuthLogin(login));
		return new ServerConnection.Response<UpAuth.AuthLoginResult>(result, UpAuth.AuthLoginResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
