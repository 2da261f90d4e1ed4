/*
 * Checks a username and password against the update server by sending an update info request for
 * the signatures component, then reduces the reply to a Result. execute rejects blank credentials
 * locally with status -1 and makes no network call. Otherwise it builds a connection backed by a
 * login, sends the request and wraps the response. Result holds either the connection's failure
 * code or the server's own error code. The product, expiry and feature data are filled only for a
 * valid response.
 */
package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;

import java.util.Locale;

public class PerformTestAuthData {
    
    /**
     * Read isValidResponse before getStatus: status is the connection response code when the
     * response is invalid, and the server's error field when it is valid.
     */
    public static class Result {

        private int status;
        private boolean isValidResponse;
        private int productId;
        private String expirationDate;
        private int featureFlags;

        Result(int status, boolean isValidResponse, int productId, String expirationDate, int featureFlags) {
            this.status = status;
            this.isValidResponse = isValidResponse;
            this.productId = productId;
            this.expirationDate = expirationDate;
            this.featureFlags = featureFlags;
        }

        public Result(ServerConnection.Response<UpUpdate.UpdateInfoResult> response){
            this.isValidResponse = response.isValidResponse();

            // An invalid response has no payload to read, so product id and feature flags fall
            // back to 0 and the expiry to null.
            if(!isValidResponse){
                status = response.getCode();
                productId = 0;
                expirationDate = null;
                featureFlags = 0;
            }else{
                status = response.getResult().getError();
                productId = response.getResult().getProductId();
                expirationDate = response.getResult().getExpirationDate();
                featureFlags = response.getResult().getFeatureFlags();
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
    }

    public static Result execute(String username, String password, String tag, int productId, Locale locale, InterfaceClientIdentifier clientIdentifier) {
       
        // Example: an empty password returns status -1, isValidResponse false, productId 0 and a
        // null expiry, without contacting the server.
        if(username == null || "".equals(username) || password == null || "".equals(password))
            return new Result(-1, false, 0, null, 0); 
       
        
        // The same credentials go both into the connection's login and into the request arguments.
        ServerConnection.Login login = new ServerConnection.Login(username, password);
        ServerConnection.Response<UpUpdate.UpdateInfoResult> response = UpdateInfo.execute(
                new ServerConnection(login),
                username,
                password,
                Component.SIGNATURES,
                LanguageCode.get(locale),
                productId,
                tag,
                clientIdentifier
        );
        
        return new Result(response);
    }
}
