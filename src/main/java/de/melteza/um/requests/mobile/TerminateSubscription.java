package de.melteza.um.requests.mobile;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpMobile;

/**
 * Mobile subscription request (terminate) for the subscription the logged-in account holds for the given
 * identification; it needs the connection's token.
 */
public class TerminateSubscription extends ServerConnection.RequestParameter
{
	private final UpMobile.TerminateSubscription request;

	/**
	 * Private, so instances come only from execute, wrapping the message it builds.
	 */
	private TerminateSubscription(UpMobile.TerminateSubscription request)
	{
		this.request = request;
	}

	@Override
	public String getPath()
	{
		return "/api/mobile/subscription/terminate";
	}

	@Override
	public UpMobile.TerminateSubscription getParameter()
	{
		return request;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response<UpMobile.TerminateSubscriptionResult> execute(ServerConnection connection, String subscriptionIdentification)
	{
		UpMobile.TerminateSubscription.Builder builder = UpMobile.TerminateSubscription.newBuilder();

		// If applicable rejects the identification, the field is left unset and the terminate
		// request goes out without it.
		if(applicable(subscriptionIdentification)) builder.setSubscriptionIdentification(subscriptionIdentification);

		ServerRequest.Result result = connection.executeRequest(new TerminateSubscription(builder.build()));
		// The reply is read with the TerminateSubscriptionResult parser that belongs to this path.
		return new ServerConnection.Response<UpMobile.TerminateSubscriptionResult>(result, UpMobile.TerminateSubscriptionResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
