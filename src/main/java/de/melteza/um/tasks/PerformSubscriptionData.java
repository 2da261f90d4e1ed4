/*
 * Checks or cancels the signatures subscription for a login and returns one int. That int is a
 * local sentinel, a server status or a server error. Each call first requests update info over a
 * new connection. Only if that reply is valid does it send the query or termination request on the
 * same connection. The constants name the task codes and the result values that callers compare
 * against.
 */
package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpMobile;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.mobile.QuerySubscriptionStatus;
import de.melteza.um.requests.mobile.TerminateSubscription;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;

import java.util.Locale;

public class PerformSubscriptionData {
    /**
     * Task codes parsed from the subscriptionTask string; any value other than
     * SUBSCRIPTION_TASK_CHECK takes the cancel branch.
     */
    public static final int SUBSCRIPTION_TASK_CHECK = 0;
    public static final int SUBSCRIPTION_TASK_CANCEL = 1;

    public static final int SUBSCRIPTION_STATE_UNKNOWN = 0;
    public static final int SUBSCRIPTION_STATE_NETWORK_ERROR = -2;
    public static final int SUBSCRIPTION_STATE_SUCCESS = 1;

    /**
     * Named result values for callers; the code here passes the server's status and error numbers
     * through without mapping them onto these.
     */
    public static final int SUBSCRIPTION_STATE_ERROR = 101;
    public static final int SUBSCRIPTION_STATE_NOT_FOUND = 102;
    public static final int SUBSCRIPTION_STATE_TERMINATION_PENDING = 103;
    public static final int SUBSCRIPTION_STATE_TERMINATED = 104;
    public static final int SUBSCRIPTION_STATE_EXPIRED = 105;
    public static final int SUBSCRIPTION_STATE_EXISTS = 106;
    public static final int SUBSCRIPTION_STATE_PENDING = 100;
    public static final int SUBSCRIPTION_STATE_LOGIN_NOT_FOUND = 200;
    public static final int SUBSCRIPTION_STATE_INTERNAL_SERVER_ERROR = 300;

    public static int execute(String username, String hexPassword, String subscriptionTask, int packageContentId, String languageCodeLong, Locale langCode, InterfaceClientIdentifier clientIdListener) {

        // Null or empty credentials return -1 before any request is made.
        if (username == null || "".equals(username) || hexPassword == null || "".equals(hexPassword)) {
            return -1;
        } else {
            // Stays at network error unless a valid subscription reply replaces it, so an invalid
            // update info reply also ends with this value.
            int errorOrStatusCode = SUBSCRIPTION_STATE_NETWORK_ERROR;

            ServerConnection.Login login = new ServerConnection.Login(username, hexPassword);
            ServerConnection connection = new ServerConnection(login);

            // Throws NumberFormatException if subscriptionTask is null or not an integer string,
            // which can only happen once the credentials have passed the check.
            int taskCode = Integer.parseInt(subscriptionTask);

            String subscriptionIdentification = Component.SIGNATURES;

            ServerConnection.Response<UpUpdate.UpdateInfoResult> updateInfo = UpdateInfo.execute(connection, username, hexPassword, subscriptionIdentification, LanguageCode.get(langCode), packageContentId, languageCodeLong, clientIdListener);

            if (updateInfo.isValidResponse()) {
                if (taskCode == SUBSCRIPTION_TASK_CHECK) {
                    ServerConnection.Response<UpMobile.QuerySubscriptionStatusResult> querySubscriptionStatusResultResponse = QuerySubscriptionStatus.execute(connection, subscriptionIdentification);
                    if (querySubscriptionStatusResultResponse.isValidResponse()) {
                        // A zero error returns the status field, otherwise the error field; for
                        // example, error 0 with status 106 returns 106, while error 102 returns
                        // 102 whatever the status.
                        errorOrStatusCode = querySubscriptionStatusResultResponse.getResult().getError() == 0 ? querySubscriptionStatusResultResponse.getResult().getStatus() : querySubscriptionStatusResultResponse.getResult().getError();
                    }
                } else {
                    ServerConnection.Response<UpMobile.TerminateSubscriptionResult> terminateSubscription = TerminateSubscription.execute(connection, subscriptionIdentification);
                    if (terminateSubscription.isValidResponse()) {
                        errorOrStatusCode = terminateSubscription.getResult().getError() == 0 ? terminateSubscription.getResult().getStatus() : terminateSubscription.getResult().getError();
                    }
                }
            }

            return errorOrStatusCode;
        }
    }
}
