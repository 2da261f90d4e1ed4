/*
 * Sends a mail through the common sendmail endpoint with a POST request that requires
 * authorization. Callers pass either a ready SendMail message or recipient, subject and body
 * strings. The string form copies into the builder only the values the shared applicable check
 * accepts. It then delegates to the message form, which runs the request and parses a
 * SendMailResult.
 */
package de.melteza.um.requests.common;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpCommon;

public class SendMail extends ServerConnection.RequestParameter {

    private UpCommon.SendMail email;

    /**
     * The constructor is private, so instances are created only inside execute.
     */
    private SendMail(UpCommon.SendMail email) {
        this.email = email;
    }

    @Override
    public GeneratedMessageLite getParameter() {
        return email;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_POST;
    }

    /**
     * The varargs flags are passed unchanged to every applicable call, and the shared check
     * decides which fields are set.
     */
    public static ServerConnection.Response<UpCommon.SendMailResult> execute(ServerConnection connection, String recipientMail, String subject, String body, Boolean... parametersApplicable) {
        UpCommon.SendMail.Builder builder = UpCommon.SendMail.newBuilder();
        if(ServerConnection.RequestParameter.applicable(recipientMail, parametersApplicable)) {
            builder.setRecipient(recipientMail);
        }
        if(ServerConnection.RequestParameter.applicable(subject, parametersApplicable)) {
            builder.setSubject(subject);
        }
        if(ServerConnection.RequestParameter.applicable(body, parametersApplicable)) {
            builder.setBody(body);
        }
        return execute(connection, builder.build());
    }

    public static ServerConnection.Response<UpCommon.SendMailResult> execute(ServerConnection connection, UpCommon.SendMail email) {
        ServerRequest.Result result = connection.executeRequest(new SendMail(email));
        return new ServerConnection.Response<>(result, UpCommon.SendMailResult.PARSER);
    }

    @Override
    public String getPath() {
        return "/api/common/sendmail";
    }

    @Override
    public boolean requiresAuthorization() {
        // Marks the request as needing authorization, unlike the certificate and login requests.
        return true;
    }
}
