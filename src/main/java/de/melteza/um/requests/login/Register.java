/*
 * Assembles a Register protobuf from registration fields, POSTs it without authorization and
 * parses the reply as RegisterResult. The long execute checks each argument with applicable
 * against the shared onlySetAttributes flags. It copies only accepted values into the builder, so
 * rejected fields stay unset in the message, and then delegates to the message-based execute. The
 * constructor is public, so callers can also build the request object directly.
 */
package de.melteza.um.requests.login;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpLogin;

public class Register extends ServerConnection.RequestParameter
{
	/**
	 * Customer-state codes offered to callers as named constants.
	 */
	public static final int CUSTOMER_STATE_NOT_AGREED = 8;

	public static final int CUSTOMER_STATE_AGREED = 4;

	public static final int CUSTOMER_STATE_AGREED_AGREED_OPT_IN = 12;

	public static final int CUSTOMER_STATE_AGREED_AGREED_OPT_IN_THIRDPARTY = 128;

	private final UpLogin.Register register;

	/**
	 * Public, unlike most request classes here, so a caller may wrap a prepared Register message
	 * without going through execute.
	 */
	public Register(UpLogin.Register register)
	{
		this.register = register;
	}

	@Override
	public String getPath()
	{
		return "/api/login/register";
	}

	@Override
	public UpLogin.Register getParameter()
	{
		return register;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	/**
	 * All twelve field arguments share the same trailing onlySetAttributes flags, so a single flag
	 * set governs every field; customer, dealer and googleInApp are passed as complete messages
	 * and set as a whole.
	 */
	public static ServerConnection.Response<UpLogin.RegisterResult> execute(ServerConnection connection, String regNo, String language,
			Integer licenseCount, Integer generation, String userName, String password, String component,
			Integer trialGeneration, String trialComputerId, UpLogin.Customer customer, UpLogin.Dealer dealer,
			UpLogin.GoogleInApp googleInApp, Boolean... onlySetAttributes)
	{
		// The setters run in a different order than the parameters, which has no effect because
		// each setter writes only its own field.
		UpLogin.Register.Builder builder = UpLogin.Register.newBuilder();

		if(applicable(userName, onlySetAttributes)) builder.setUsername(userName);

		if(applicable(password, onlySetAttributes)) builder.setPassword(password);

		if(applicable(regNo, onlySetAttributes)) builder.setRegNo(regNo);

		if(applicable(language, onlySetAttributes)) builder.setLanguage(language);

		if(applicable(component, onlySetAttributes)) builder.setComponent(component);

		if(applicable(trialComputerId, onlySetAttributes)) builder.setTrialComputerId(trialComputerId);

		if(applicable(customer, onlySetAttributes)) builder.setCustomer(customer);

		if(applicable(dealer, onlySetAttributes)) builder.setDealer(dealer);

		if(applicable(googleInApp, onlySetAttributes)) builder.setGoogleInApp(googleInApp);

		if(applicable(trialGeneration, onlySetAttributes)) builder.setTrialGeneration(trialGeneration);

		if(applicable(generation, onlySetAttributes)) builder.setGeneration(generation);

		if(applicable(licenseCount, onlySetAttributes)) builder.setLicenseCount(licenseCount);

		return execute(connection, builder.build());
	}

	/**
	 * Every registration passes through here, so path, method and the response parser are fixed in
	 * one place.
	 */
	public static ServerConnection.Response<UpLogin.RegisterResult> execute(ServerConnection connection, UpLogin.Register register)
	{
		ServerRequest.Result result = connection.executeRequest(new Register(register));
		return new ServerConnection.Response<UpLogin.RegisterResult>(result, UpLogin.RegisterResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
