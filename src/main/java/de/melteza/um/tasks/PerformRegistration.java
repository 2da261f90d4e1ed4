package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpLogin;
import de.melteza.um.requests.login.Register;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;
import de.melteza.um.utils.Preferences;

import java.util.Locale;

/**
 * This task creates a register request to the TMS server,
 * where a new Account is created and we get a set of credentials to access the sever
 * with the normal credentials
 */
public class PerformRegistration {

    /**
     * This method creates a register request to the TMS server.
     *
     * @param activationCode  the character string which is send to us by the user this the code we need for getting credentials
     * @param firstName       the firstname of the user
     * @param name            the surname of the user
     * @param email           the email address of the user
     * @param state           the state
     * @param encryptedString if not empty, the stored device id and generation are sent
     * @param encUsername     the encoded user name
     * @param encPassword     the encoded password
     * @param phone           the phone number of the user
     * @param channel         the dealer name
     * @param locale          the actual locale
     * @return This method returns the status of this function. we use here the {@link de.melteza.um.response.ServerStatus} enumeration for this.
     */
    public static Result execute(String activationCode, String firstName, String name, String email, String state, String encryptedString, String encUsername, String encPassword, String phone, String channel, Locale locale) {
        // The default status of -1 is returned when a required field is null or empty.
        Result result = new Result(-1, false, null, null);

        // activationCode, email and state must be neither null nor empty. firstName, name and
        // phone are not checked, but protobuf setters in doRegister reject null values.
        if (null != activationCode && null != email && null != state && !activationCode.isEmpty() && !email.isEmpty() && !state.isEmpty()) {
            ServerConnection.Response<UpLogin.RegisterResult> response = doRegister(activationCode, firstName, name, phone, email, state, encryptedString,
                    encUsername, encPassword, channel, locale);

            int responseCode = response.getCode();

            // For a valid response, this status is then replaced by the server's error code.
            result = new Result(responseCode, false, null, null);

            if (response.isValidResponse()) {
                int errorCode = response.getResult().getError();
                result = new Result(errorCode, true, response.getResult().getUsername(), response.getResult().getPassword());
            }
        }

        return result;
    }

    public static ServerConnection.Response<UpLogin.RegisterResult> doRegister(String activationCode, String firstName, String name, String phone, String email, String state, String encryptedString, String encUsername, String encPassword, String channel, Locale locale) {

        ServerConnection.Login login = new ServerConnection.Login(encUsername, encPassword);
        ServerConnection connection = new ServerConnection(login);
        // state must be a decimal integer, otherwise NumberFormatException is thrown. For example,
        // "8" gives 8.
        int encState = Integer.parseInt(state);

        //create protobuf objects
        UpLogin.Customer customer = UpLogin.Customer.newBuilder().setFirstName(firstName).setName(name).setPhone(phone).setMail(email).setState(encState).build();
        UpLogin.Dealer dealer = UpLogin.Dealer.newBuilder().setName(channel).build();

        int generation;
        String deviceId;

        String component = Component.SIGNATURES;

        // A null encryptedString also takes this branch, because "".equals(null) is false.
        if (!"".equals(encryptedString)) {
            Preferences preferences = new Preferences();
            deviceId = preferences.getDeviceId();
            generation = preferences.getGeneration();
        } else {
            generation = 0;
            deviceId = "";
        }

        ServerConnection.Response<UpLogin.RegisterResult> result = Register.execute(connection, activationCode, LanguageCode.get(locale), 0, generation, encUsername, encPassword, component, generation, deviceId, customer, dealer, null);

        return result;
    }

    /**
     * An immutable result. The user name and password are null unless isValidResponse is true.
     */
    public static class Result {
        private final int status;
        private final boolean isValidResponse;
        private final String userName;
        private final String password;

        Result(int status, boolean isValidResponse, String userName, String password) {
            this.status = status;
            this.isValidResponse = isValidResponse;
            this.userName = userName;
            this.password = password;
        }

        public int getStatus() {
            return status;
        }

        public boolean isValidResponse() {
            return isValidResponse;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
