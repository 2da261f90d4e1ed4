/*
 * Requests update information for a component and returns the parsed UpdateInfoResult, storing any
 * token from a valid reply on the connection. The field-wise execute first builds an optional
 * ClientIdentifier from the supplied identifier object and two fixed constants. It then filters
 * account, component, language, version and computer id values through applicable with the
 * caller's flags and delegates to the message-based execute. Besides returning the response, that
 * execute writes the token back into the connection, so the token is available there only after a
 * valid reply to this call.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.SharedDefinitions;
import de.melteza.um.protobuf.UpUpdate;

public class UpdateInfo extends ServerConnection.RequestParameter
{
	private final UpUpdate.UpdateInfo update;
	/**
	 * Fixed values sent as operating system and product name in every client identifier this class
	 * builds.
	 */
	private static final String OPERATING_SYSTEM = "Android";
	private static final String PRODUCT_NAME = "ISfA";

	public UpdateInfo(UpUpdate.UpdateInfo updateInfo)
	{
		this.update = updateInfo;
	}

	@Override
	public String getPath()
	{
		return "/api/update/info";
	}

	@Override
	public UpUpdate.UpdateInfo getParameter()
	{
		return this.update;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response<UpUpdate.UpdateInfoResult> execute(ServerConnection connection, String userName,
			String password, String component, String language, Integer computerId, String currentVersion,
			InterfaceClientIdentifier interfaceClientIdentifier, Boolean... onlySetAttributes)
	{
		UpUpdate.UpdateInfo.Builder builder = UpUpdate.UpdateInfo.newBuilder();
		// Created up front but attached to the message only if the block below runs.
		SharedDefinitions.ClientIdentifier.Builder clientIdentifierBuilder = SharedDefinitions.ClientIdentifier.newBuilder();

		// The identifier is attached only when the identifier object reports all attributes set;
		// otherwise the message carries no client identifier at all, not a partial one. A null
		// interfaceClientIdentifier throws NullPointerException here.
		if(interfaceClientIdentifier.allAttributesSet())
		{
			// Inside the block each identifier value still passes through applicable with the
			// caller's flags, so an identifier can be attached with some fields unset.
			if(applicable(interfaceClientIdentifier.getClientID(), onlySetAttributes)) clientIdentifierBuilder.setClientId(interfaceClientIdentifier.getClientID());
			if(applicable(interfaceClientIdentifier.getComputerName(), onlySetAttributes)) clientIdentifierBuilder.setComputerName(interfaceClientIdentifier.getComputerName());
			if(applicable(OPERATING_SYSTEM, onlySetAttributes)) clientIdentifierBuilder.setOperatingSystem(OPERATING_SYSTEM);
			if(applicable(interfaceClientIdentifier.getOsVersion(), onlySetAttributes)) clientIdentifierBuilder.setOperatingSystemVersion(interfaceClientIdentifier.getOsVersion());
			if(applicable(PRODUCT_NAME, onlySetAttributes)) clientIdentifierBuilder.setProductName(PRODUCT_NAME);
			if(applicable(interfaceClientIdentifier.getLocale(), onlySetAttributes)) clientIdentifierBuilder.setIsoLanguageCode(interfaceClientIdentifier.getLocale());
			if(applicable(interfaceClientIdentifier.getAppVersion(), onlySetAttributes)) clientIdentifierBuilder.setProductVersion(interfaceClientIdentifier.getAppVersion());

			// Passing the builder makes protobuf build it at this point, so later changes to
			// clientIdentifierBuilder do not reach the message.
			builder.setClientIdentifier(clientIdentifierBuilder);
		}

		if(applicable(userName, onlySetAttributes)) builder.setUsername(userName);

		if(applicable(password, onlySetAttributes)) builder.setPassword(password);

		if(applicable(component, onlySetAttributes)) builder.setComponent(component);

		if(applicable(language, onlySetAttributes)) builder.setLanguage(language);

		if(applicable(currentVersion, onlySetAttributes)) builder.setCurrentVersion(currentVersion);

		// The Integer computerId is unboxed into the message's integer field only when applicable
		// accepts it.
		if(applicable(computerId, onlySetAttributes)) builder.setComputerId(computerId);

		return execute(connection, builder.build());
	}

	public static ServerConnection.Response<UpUpdate.UpdateInfoResult> execute(ServerConnection connection, UpUpdate.UpdateInfo updateInfo)
	{
		ServerRequest.Result result = connection.executeRequest(new UpdateInfo(updateInfo));
		ServerConnection.Response<UpUpdate.UpdateInfoResult> response = new ServerConnection.Response<UpUpdate.UpdateInfoResult>(result, UpUpdate.UpdateInfoResult.parser());

		// The token is read only from a response already judged valid; a valid response without a
		// token leaves the connection's current token as it is.
		if(response.isValidResponse() && response.getResult().hasToken())
		{
			connection.setToken(response.getResult().getToken());
		}

		return response;
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
