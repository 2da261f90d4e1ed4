/*
 * Builds a Renew protobuf from account, language, licence and in-app purchase fields, POSTs it to
 * the renew endpoint without authorization and parses the answer as RenewResult. Each of the ten
 * field arguments is checked with applicable against the same onlySetAttributes flags. Accepted
 * values are copied into the builder and the others are left unset. The finished message then goes
 * to the message-based execute, which wraps it in this class.
 */
package de.melteza.um.requests.login;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpLogin;

public class Renew extends ServerConnection.RequestParameter
{
	private final UpLogin.Renew renew;

	private Renew(UpLogin.Renew renew)
	{
		this.renew = renew;
	}

	@Override
	public String getPath()
	{
		return "/api/login/renew";
	}

	@Override
	public UpLogin.Renew getParameter()
	{
		return renew;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	/**
	 * Because registerWithAbo is a Boolean placed directly before the Boolean varargs, the first
	 * Boolean after samsungInApp always binds to registerWithAbo, and only later Booleans become
	 * onlySetAttributes.
	 */
	public static ServerConnection.Response<UpLogin.RenewResult> execute(ServerConnection connection, String userName, String password,
			String language, Integer licenseCount, Boolean onlyOneYear, UpLogin.Customer customer, UpLogin.Dealer dealer,
			UpLogin.GoogleInApp googleInApp, UpLogin.SamsungInApp samsungInApp, Boolean registerWithAbo,
			Boolean... onlySetAttributes)
	{
		UpLogin.Renew.Builder builder = UpLogin.Renew.newBuilder();

		if(applicable(userName, onlySetAttributes)) builder.setUsername(userName);

		if(applicable(password, onlySetAttributes)) builder.setPassword(password);

		if(applicable(language, onlySetAttributes)) builder.setLanguage(language);

		// Customer, googleInApp, samsungInApp and dealer are whole messages; an accepted one
		// replaces the entire submessage field.
		if(applicable(customer, onlySetAttributes)) builder.setCustomer(customer);

		if(applicable(googleInApp, onlySetAttributes)) builder.setGoogleInApp(googleInApp);

		if(applicable(samsungInApp, onlySetAttributes)) builder.setSamsungInApp(samsungInApp);

		if(applicable(dealer, onlySetAttributes)) builder.setDealer(dealer);

		// The generated setter for a bool field takes a primitive boolean, so the Boolean is
		// unboxed at this call.
		if(applicable(onlyOneYear, onlySetAttributes)) builder.setOnlyOneYear(onlyOneYear);

		if(applicable(registerWithAbo, onlySetAttributes)) builder.setRegisterWithAbo(registerWithAbo);

		if(applicable(licenseCount, onlySetAttributes)) builder.setLicenseCount(licenseCount);

		return execute(connection, builder.build());
	}

	public static ServerConnection.Response<UpLogin.RenewResult> execute(ServerConnection connection, UpLogin.Renew renew)
	{
		ServerRequest.Result result = connection.executeRequest(new Renew(renew));
		return new ServerConnection.Response<UpLogin.RenewResult>(result, UpLogin.RenewResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
