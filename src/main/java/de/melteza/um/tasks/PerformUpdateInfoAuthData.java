/*
 * Requests update info for the signatures component, using the given credentials, version filter
 * and locale. The reply is flattened into a Result holding product, expiry, feature and
 * device-management fields. Null or empty credentials produce a default Result without contacting
 * the server. Otherwise a new connection is opened for each call. Result has one constructor
 * taking explicit values and another that reads a server reply.
 */
package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;

import java.util.Locale;

public class PerformUpdateInfoAuthData {

    /**
     * versionFilter and packageVersion are handed to UpdateInfo.execute in the opposite order from
     * this parameter list, with packageVersion first.
     */
    public static Result execute(String user, String hex, String versionFilter, int packageVersion, Locale locale, InterfaceClientIdentifier clientIdentifier) {
        if (user == null || "".equals(user) || hex == null || "".equals(hex)) {
            // Status -1 with the invalid flag marks missing credentials. expirationDate is null
            // and manageDeviceUrl is empty, as in the invalid-reply branch below.
            return new Result(-1, false, 0, null, 0, "", false);
        } else {
            ServerConnection.Login login = new ServerConnection.Login(user, hex);

            ServerConnection connection = new ServerConnection(login);

            ServerConnection.Response<UpUpdate.UpdateInfoResult> updateInfoResponse = UpdateInfo.execute(connection, user, hex, Component.SIGNATURES, LanguageCode.get(locale), packageVersion, versionFilter, clientIdentifier);
            return new Result(updateInfoResponse);
        }
    }

    public static class Result {

        private int status;
        private boolean isValidResponse;
        private int productId;
        private String expirationDate;
        private int featureFlags;
        private String manageDeviceUrl;
        private boolean isAppStoreAllowed;

        Result(int status, boolean isValidResponse, int productId, String expirationDate, int featureFlags, String manageDeviceUrl, boolean isAppStoreAllowed) {
            this.status = status;
            this.isValidResponse = isValidResponse;
            this.productId = productId;
            this.expirationDate = expirationDate;
            this.featureFlags = featureFlags;
            this.manageDeviceUrl = manageDeviceUrl;
            this.isAppStoreAllowed = isAppStoreAllowed;
        }

        public Result (ServerConnection.Response<UpUpdate.UpdateInfoResult> response) {
            isValidResponse = response.isValidResponse();
            // On an invalid reply the status is the connection code, and every other field gets
            // the same defaults as the missing-credential case; only expirationDate can be null.
            if (!isValidResponse) {
                status = response.getCode();
                productId = 0;
                expirationDate = null;
                featureFlags = 0;
                manageDeviceUrl = "";
                isAppStoreAllowed = false;
            } else {
                // On a valid reply the status is the server's error field. A valid reply with a
                // nonzero error therefore still reports isValidResponse true, so callers need to
                // check both.
                status = response.getResult().getError();
                productId = response.getResult().getProductId();
                expirationDate = response.getResult().getExpirationDate();
                featureFlags = response.getResult().getFeatureFlags();
                manageDeviceUrl = response.getResult().getManageDevicesUrl();
                isAppStoreAllowed = response.getResult().getShowAppStore();
            }
        }

        public int getStatus() {
            return status;
        }

        public boolean isValidResponse() {
            return isValidResponse;
        }

        public int getProductId() {
            return productId;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public int getFeatureFlags() {
            return featureFlags;
        }

        public String getManageDeviceUrl() {
            return manageDeviceUrl;
        }

        public boolean getIsAppStoreAllowed() {
            return isAppStoreAllowed;
        }
    }
}
