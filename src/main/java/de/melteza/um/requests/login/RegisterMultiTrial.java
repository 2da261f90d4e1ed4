/*
 * Registers a multi-trial account with a POST request that needs no authorization. The field form
 * copies username, password, language and customer into a RegisterMultiTrial message wherever the
 * shared applicable check allows. The message form then sends it and parses the reply as a
 * RegisterMultiTrialResult.
 */
package de.melteza.um.requests.login;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpLogin;

public class RegisterMultiTrial extends ServerConnection.RequestParameter {

    private UpLogin.RegisterMultiTrial multiTrial;

    private RegisterMultiTrial(UpLogin.RegisterMultiTrial multiTrial) {
        this.multiTrial = multiTrial;
    }

    @Override
    public GeneratedMessageLite getParameter() {
        return multiTrial;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_POST;
    }

    /**
     * The raw Response return type gives callers no compile-time result type, although the parser
     * used is RegisterMultiTrialResult.
     */
    public static ServerConnection.Response execute(ServerConnection connection, String username, String password, String language, UpLogin.Customer customer, Boolean... parametersApplicable) {
        UpLogin.RegisterMultiTrial.Builder builder = UpLogin.RegisterMultiTrial.newBuilder();
        if (ServerConnection.RequestParameter.applicable(username, parametersApplicable)) {
            builder.setUsername(username);
        }
        if (ServerConnection.RequestParameter.applicable(password, parametersApplicable)) {
            builder.setPassword(password);
        }
        if (ServerConnection.RequestParameter.applicable(language, parametersApplicable)) {
            builder.setLanguage(language);
        }
        // customer is a message rather than a string, but it goes through the same applicable
        // check and flags.
        if (ServerConnection.RequestParameter.applicable(customer, parametersApplicable)) {
            builder.setCustomer(customer);
        }
        return execute(connection, builder.build());
    }

    public static ServerConnection.Response execute(ServerConnection connection, UpLogin.RegisterMultiTrial multiTrial) {
        ServerRequest.Result result = connection.executeRequest(new RegisterMultiTrial(multiTrial));
        return new ServerConnection.Response<>(result, UpLogin.RegisterMultiTrialResult.PARSER);
    }

    @Override
    public String getPath() {
        // The path has no leading slash, and the connection decides how it is joined to its base.
        return "api/login/registermultitrial";
    }

    @Override
    public boolean requiresAuthorization() {
        return false;
    }
}
