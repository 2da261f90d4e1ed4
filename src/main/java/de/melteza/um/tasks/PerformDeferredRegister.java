package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpLogin;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.protobuf.UpVpn;
import de.melteza.um.requests.login.Register;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.requests.vpn.CreateLogin;
import de.melteza.um.response.ServerStatus;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;
import de.melteza.um.utils.Preferences;

import java.util.Locale;

/**
 * This task takes care of the connection request to the TMS and tries to register a premium account.
 */
public class PerformDeferredRegister {
    /* returned when the registration was skipped or did not succeed */
    public static int IGNORE_CODE = -1;

    /**
     * This method tries to register a premium account
     *
     * @param licenseKey       the loginname for the premium account
     * @param firstName        the firstname of the user
     * @param name             the surname of the user
     * @param mail             the email address of the user
     * @param isOnHold         selects the customer state (4 if true, otherwise 8)
     * @param inAppPurchase    the in-app purchase data
     * @param userName         the username
     * @param password         the password
     * @param phone            the phone number of the user
     * @param generation       the generation
     * @param deviceId         the deviceId which is used
     * @param locale           the actual locale
     * @param clientIdentifier the client identifier
     * @return status code
     */
    public static int execute(String licenseKey, String firstName, String name, String mail, String isOnHold, String inAppPurchase, String userName, String password, String phone, int generation, String deviceId, Locale locale, InterfaceClientIdentifier clientIdentifier) {
        // Stays at IGNORE_CODE unless one of the branches below sets a different result.
        int combinedCode = IGNORE_CODE;
        ServerConnection.Login login = new ServerConnection.Login(userName, password);
        ServerConnection connection = new ServerConnection(login);

        /* test if we already applied */
        Preferences preferences = new Preferences();
        // Returns early if registration has already been attempted. The flag is set at the end
        // whatever the outcome, so this runs at most once.
        if (preferences.isPremiumRegistered()) {
            return combinedCode;
        }

        /* perform first request for to get account data */
        String component = Component.SIGNATURES;
        // Parsed below into the integer version argument of UpdateInfo, which gives 1.
        String version = "1";
        String language = LanguageCode.get(locale);

        String versionString = preferences.getLastProcessedSoftwareUpdateVersion();
        ServerConnection.Response<UpUpdate.UpdateInfoResult> response =
                UpdateInfo.execute(connection, userName, password, component, language,
                        Integer.parseInt(version), versionString, clientIdentifier);


        /* now do the registration*/
        String newDeviceId;

        // An invalid response skips every branch, but the method still marks registration as done
        // and returns IGNORE_CODE.
        if (response.isValidResponse()) {
            int code = response.getResult().getError();

            Preferences preferencesUpdate = new Preferences();
            preferencesUpdate.setProductId(response.getResult().getProductId());

            /* do the registration */
            if (code == ServerStatus.ErrInvalidLogin) {
                int accountState = 0;
                // The customer state is 4 when isOnHold parses as true and 8 otherwise.
                // Boolean.valueOf returns false for null and for any text other than "true".
                if (Boolean.valueOf(isOnHold)) {
                    accountState = 4;
                } else {
                    accountState = 8;
                }

                UpLogin.Customer customer = UpLogin.Customer.newBuilder()
                        .setFirstName(firstName)
                        .setName(name)
                        .setPhone(phone)
                        .setMail(mail)
                        .setState(accountState).build();

                UpLogin.Dealer dealer = UpLogin.Dealer.newBuilder().build();
                UpLogin.GoogleInApp giapParam = null;

                UpLogin.GoogleInApp.Builder giapBuilder = UpLogin.GoogleInApp.newBuilder();

                /* check if we have input codes from google for registration */
                if (inAppPurchase.contains("GIAP=")) {
                    // Everything after the first "GIAP=" marker is taken as the purchase payload.
                    String[] giapElements = inAppPurchase.split("GIAP=");

                    if (giapElements.length > 1) {
                        String giapData = giapElements[1];

                        // The text is split at the last "|": everything before it is the purchase
                        // data and everything after it is the signature. If there is no "|", idx
                        // is -1 and substring throws.
                        int idx = giapData.lastIndexOf("|");
                        String purchaseData = giapData.substring(0, idx);
                        String signatures = giapData.substring(idx + 1, giapData.length());

                        giapBuilder.setPurchaseData(purchaseData).setSignature(signatures);
                        giapParam = giapBuilder.build();
                    }
                }

                /* do the registration request */
                if (inAppPurchase.isEmpty()) {
                    newDeviceId = "";
                    generation = 0;
                } else {
                    newDeviceId = deviceId;

                }

                // The generation value is passed in two argument positions.
                ServerConnection.Response<UpLogin.RegisterResult> responseRegister =
                        Register.execute(connection, licenseKey, language, 0,
                                generation, userName, password, component, generation,
                                newDeviceId, customer, dealer, giapParam);

                if (responseRegister.isValidResponse()) {
                    int errorCode = responseRegister.getResult().getError();

                    if (errorCode == 0) {
                        combinedCode = ServerStatus.OK;
                    }

                }

                // Attempted whether or not the registration succeeded.
                registerForVpn(connection, licenseKey);

            } else if (code == ServerStatus.ErrNoUpdateAvailable || code == ServerStatus.OK) {
                registerForVpn(connection, licenseKey);

                // ErrNoUpdateAvailable still means the login is valid, so it is counted as OK.
                combinedCode = ServerStatus.OK;
            } else if (code == ServerStatus.ErrLoginExpiredQueryExtension) {
                combinedCode = ServerStatus.ErrLoginExpiredQueryExtension;
            }
        }

        /* mark as registered */
        preferences.setPremiumRegistered(true);
        return combinedCode;
    }

    private static void registerForVpn(ServerConnection connection, String licenseKey) {
        // A VPN login is only created for license keys that contain the "|JICCT|" marker.
        if (licenseKey.contains("|JICCT|")) {
            try {
                ServerConnection.Response<UpVpn.VpnCreateLoginResult> response = CreateLogin.execute(connection);

                // Both 0 and 201 from the private wifi status count as success.
                if (response.getCombinedCode() == 0 && (response.getResult().getJalmeLorStatusCode() == 0 || response.getResult().getJalmeLorStatusCode() == 201)) {
                    Preferences preferences = new Preferences();
                    preferences.setVpnEmail(response.getResult().getUserName());
                    preferences.setVpnPassword(response.getResult().getPassword());
                    preferences.setVpnSubscriptionActive(true);
                }
            } catch (Exception ex) {

            }
        }
    }
}
