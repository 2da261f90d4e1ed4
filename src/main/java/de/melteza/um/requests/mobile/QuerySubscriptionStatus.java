package de.melteza.um.requests.mobile;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpMobile;

/**
 * Mobile subscription request (status) for the subscription the logged-in account holds for the given
 * identification; it needs the connection's token.
 */
public class QuerySubscriptionStatus extends ServerConnection.RequestParameter
{
	private final UpMobile.QuerySubscriptionStatus request;

	/**
	 * Private, so a request is only ever built by execute around a message assembled there.
	 */
	private QuerySubscriptionStatus(UpMobile.QuerySubscriptionStatus request)
	{
		this.request = request;
	}

	@Override
	public String getPath()
	{
		return "/api/mobile/subscription/status";
	}

	@Override
	public UpMobile.QuerySubscriptionStatus getParameter()
	{
		return request;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response<UpMobile.QuerySubscriptionStatusResult> execute(ServerConnection connection, String subscriptionIdentification)
	{
		UpMobile.QuerySubscriptionStatus.Builder builder = UpMobile.QuerySubscriptionStatus.newBuilder();

		// If applicable rejects the identification, the field stays unset and the status request
		// is still sent.
		if(applicable(subscriptionIdentification)) builder.setSubscriptionIdentification(subscriptionIdentification);

		ServerRequest.Result result = connection.executeRequest(new QuerySubscriptionStatus(builder.build()));
		// The reply is parsed as QuerySubscriptionStatusResult, the result type paired with this
		// path.
		return new ServerConnection.Response<UpMobile.QuerySubscriptionStatusResult>(result, UpMobile.QuerySubscriptionStatusResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
