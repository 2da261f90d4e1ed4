/*
 * Public static facade over ConnectLoginSettings for code outside the login package. Each method
 * goes through ConnectLoginSettings.getInstance(), so ConnectLoginSettings.initialize must have
 * run first. getUserMail also calls ConnectLoginManager.checkBugFixUserMail before reading the
 * stored mail.
 */
package com.bd.android.connect.login;

@SuppressWarnings("unused")
public final class ConnectLoginUtils {

    //<editor-fold desc="General Methods">

    public static void setDeviceName(String deviceName) {
        ConnectLoginSettings.getInstance().setDeviceName(deviceName);
    }

    public static String getDeviceName() {
        return ConnectLoginSettings.getInstance().getDeviceName();
    }

    public static boolean isLoggedIn() {
        // True exactly while a user token is stored. clearUserCredentials removes it.
        return ConnectLoginSettings.getInstance().getConnectUserToken() != null;
    }

    public static String getUserMail() {
        ConnectLoginManager connectLoginManager = ConnectLoginManager.getInstance();
        // Runs before the read, so any change it makes to the stored mail is what gets returned.
        connectLoginManager.checkBugFixUserMail();
        return ConnectLoginSettings.getInstance().getUserMail();
    }

    public static void setUserMail(String userMail) {
        ConnectLoginSettings.getInstance().setUserMail(userMail);
    }
    //</editor-fold>

    //<editor-fold desc="Specific Methods">

    /**
     * Get the Connect logged device id
     *
     * @return Connect logged device id, or {@link com.bd.android.connect.BDUtils#getDeviceIDmd5(android.content.Context)} if none is stored
     */
    public static String getConnectDeviceID() {
        return ConnectLoginSettings.getInstance().getConnectDeviceID();
    }

    public static boolean isSohoUser() {
        // Exact, case-sensitive match. A missing account type (null) gives false.
        return "soho".equals(ConnectLoginSettings.getInstance().getAccountType());
    }

    public static String getUserName() {
        return ConnectLoginSettings.getInstance().getUserName();
    }

    //</editor-fold>

    public static void clearUserCredentials() {
        // Removes the device id, token, mail, name and fingerprint. The account type and device
        // name are left in place.
        ConnectLoginSettings connectLoginSettings = ConnectLoginSettings.getInstance();
        connectLoginSettings.setConnectDeviceID(null);
        connectLoginSettings.setConnectUserToken(null);
        connectLoginSettings.setUserMail(null);
        connectLoginSettings.setUserName(null);
        connectLoginSettings.setUserFingerprint(null);
    }

}
