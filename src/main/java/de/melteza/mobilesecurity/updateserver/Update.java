/*
 * Static helpers around the update server's account data. loginLimit sends an update info request
 * with the device's computer id and stored version and passes on the returned manage-devices URL.
 * For a valid response it calls updateLoginLimit, which turns the combined code and expiration
 * date into the stored login limit and trial state, schedules the periodic license check, and may
 * broadcast a menu selection. loginLimitAndVpn adds a VPN purchase state check, and
 * updateSigsOutdatedNotification shows or removes a notification based on the age of the newest
 * signature data.
 */
package de.melteza.mobilesecurity.updateserver;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.vpn.VpnPurchaseState;
import de.melteza.mobilesecurity.licensing.LicenseChecker;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.updateserver.util.ClientIdentifier;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.updateserver.util.LoginLimit;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.mobilesecurity.util.controller.Controller;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;

import java.util.Date;
import java.util.Locale;

public class Update {

    /**
     * Never reassigned in this class; getUpdateComponentSig only reads it.
     */
    private static volatile String updateComponentSig = Component.SIGNATURES;

    /**
     * Requests the update info for the given product and updates the stored
     * login limit from a valid response.
     *
     * @param context
     * @param productId
     * @param username
     * @param password
     *
     * @return Response of the update info request.
     */
    public static ServerConnection.Response<UpUpdate.UpdateInfoResult> loginLimit(Context context,
                                                                                     String productId,
                                                                                     String username,
                                                                                     String password) {

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        String language = LanguageCode.get(Locale.getDefault());
        int clicompuid = new UpdateManagerId(context.getContentResolver(), new BuildUtilities()).calculateComputerId();
        String significationFileDate = mobileSecurityPreferences.getLastProcessedSoftwareUpdateVersion();

        ServerConnection.Login _Login = new ServerConnection.Login(username, password);
        ServerConnection serverConnection = new ServerConnection(_Login);
        ClientIdentifier clientIdentifier = new ClientIdentifier(context);
        ServerConnection.Response<UpUpdate.UpdateInfoResult> response = UpdateInfo.execute(serverConnection, username, password, productId, language, clicompuid, significationFileDate, clientIdentifier);

        // Only a valid response touches the stored login limit. The URL handling below runs
        // whenever a result object exists, even for an invalid response.
        if (response.isValidResponse()) {
            updateLoginLimit(context, response);
        }

        if (response.getResult() != null) {
            String manageDevicesUrl = response.getResult().getManageDevicesUrl();
            boolean showAppStore = response.getResult().getShowAppStore();
            MyUtil.interpretMultiDeviceURL(context, manageDevicesUrl, showAppStore);
        }

        return response;
    }

    /**
     * The VPN alarm's daily check: the login limit with the stored account, then the VPN purchase
     * state again (the trial's end, the subscription).
     */
    public static void loginLimitAndVpn(Context context, String productId) {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        // Uses the stored decrypted account rather than passed-in credentials.
        loginLimit(context, productId, preferences.getDecryptedUsername(), preferences.getDecryptedPassword());
        // The state machine is initialised before the CHECK message is sent to it by its tag.
        VpnPurchaseState.initStateMachine(context);
        Controller.getInstance().sendMessage(VpnPurchaseState.STATE_MACHINE_TAG, VpnPurchaseState.INCOMING_MSG.CHECK);
    }

    public static void updateSigsOutdatedNotification(Context context) {
        int SIGNATURES_OUTDATED_NOTIFICATION_ID = 5;
        // Age threshold handed to MyDate.isOlderThan.
        int NOTIFICATION_WEEKS_SINCE_LAST_SIGS_INSTALL = 28;

        TaskIcon taskIcon = new TaskIcon(context);
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        boolean hasCustomNotification = taskIcon.hasCustomNotification(SIGNATURES_OUTDATED_NOTIFICATION_ID);
        SignatureDb signatureDb = new SignatureDb(context.getFilesDir());
        Date install_date = signatureDb.getSignatureFileDate();

        // The newer of the signature file date and the last recorded update counts. For example,
        // with a file date on day 10 and a recorded update on day 40, day 40 is the one that is
        // aged.
        Date update_date = new Date(mobileSecurityPreferences.getLastSignatureUpdate());
        if (install_date.before(update_date)) {
            install_date = update_date;
        }

        // Both an outdated date and an enabled scan are needed for the warning. Otherwise the
        // notification is removed and the task icon is refreshed with an empty ticker.
        if (MyDate.isOlderThan(install_date, NOTIFICATION_WEEKS_SINCE_LAST_SIGS_INSTALL) && mobileSecurityPreferences.isScanEnabled()) {

            // Skipping an existing notification keeps the ticker from being shown again on every
            // check.
            if (hasCustomNotification == false) {
                boolean add = taskIcon.addCustomNotification(SIGNATURES_OUTDATED_NOTIFICATION_ID, R.string.notification_sig_file_to_old, R.drawable.icon_attention, R.drawable.icon_attention, R.string.notification_sig_file_to_old_ticker);
                if (add) {
                    taskIcon.show(context.getString(R.string.notification_sig_file_to_old_ticker));
                }
            }
        } else {
            taskIcon.removeCustomNotification(SIGNATURES_OUTDATED_NOTIFICATION_ID);
            taskIcon.show("");
        }

    }


    public static String getUpdateComponentSig() {
        return updateComponentSig;
    }


    /**
     * Extension threshold in whole days, compared against the day difference below.
     */
    private static final int RESEST_TRAIL_STATUS_ON_LOGIN_LIMIT_EXTENDED_DAYS = 80;
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final int ONE_DAY_MILLISECONDS = 86400000;

    /**
     * Applies the update info outcome to the stored login limit and trial state. Code 0 refreshes
     * the limit, and codes 5712, 5715 and 5703 mark the login as expired. Any other code only
     * reaches the license check scheduling.
     */
    private static void updateLoginLimit(Context context, ServerConnection.Response<UpUpdate.UpdateInfoResult> response) {

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        BasePreferences basePreferences = new BasePreferences(context);

        Date loginLimitBefore = mobileSecurityPreferences.getLoginLimit();
        String DecryptedUsername = mobileSecurityPreferences.getDecryptedUsername();

        // The freemium default account and MMS-managed devices leave the stored state untouched
        // and skip the license check scheduling.
        if (mobileSecurityPreferences.isGoogleFreemium() == true && DecryptedUsername.equals(basePreferences.getAvFreeDefaultUser())) {
            return;
        }

        if (mobileSecurityPreferences.isMMSEnabled()) {
            return;
        }

        boolean loginLimitExtended = false;
        boolean selectMenuItem = false;

        if (response.getCombinedCode() == 0) {
            // Trial state 4 is kept; any other state is set to 2 on a successful response.
            if (Trial.getI(context).getTrialState() != 4) {
                Log.debug("Login reactivated.", Update.class.getName());
                Trial.getI(context).setTrialState(2);
            }

            Date loginLimit = LoginLimit.getFromString(response.getResult().getExpirationDate());

            // A missing stored limit takes the server's date. A missing server date sets the
            // stored limit to null if one was stored, or to the largest Date if none was, so the
            // next null response clears it again. A differing date replaces the stored one.
            if (mobileSecurityPreferences.getLoginLimit() == null && loginLimit != null) {
                mobileSecurityPreferences.setLoginLimit(context, loginLimit);
            } else if (loginLimit == null) {
                loginLimitExtended = true;
                if (mobileSecurityPreferences.getLoginLimit() != null) {
                    mobileSecurityPreferences.setLoginLimit(context, null);
                } else {
                    mobileSecurityPreferences.setLoginLimit(context, new Date(Long.MAX_VALUE));
                }
            } else if (mobileSecurityPreferences.getLoginLimit() == null) {
                loginLimitExtended = false;
                mobileSecurityPreferences.setLoginLimit(context, loginLimit);
            } else if (!loginLimit.equals(mobileSecurityPreferences.getLoginLimit())) {
                if (loginLimit.after(mobileSecurityPreferences.getLoginLimit())) {
                    // Integer division counts whole days. A stored limit on day 10 moved to day
                    // 100 gives 90 > 80, which counts as extended; exactly 80 days does not.
                    if ((loginLimit.getTime() - mobileSecurityPreferences.getLoginLimit().getTime()) / ONE_DAY_MILLISECONDS > RESEST_TRAIL_STATUS_ON_LOGIN_LIMIT_EXTENDED_DAYS) {
                        loginLimitExtended = true;
                    }
                }
                mobileSecurityPreferences.setLoginLimit(context, loginLimit);
            } else if (loginLimit.equals(mobileSecurityPreferences.getLoginLimit())) {
                loginLimitExtended = false;
            }

            if (loginLimitExtended == true) {
                Trial.getI(context).loginLimitWasExtended();
            }
        } else if (response.getCombinedCode() == 5712 || response.getCombinedCode() == 5715 || response.getCombinedCode() == 5703) {
            Log.debug("Login invalid: " + response.getCombinedCode() + ".", Update.class.getName());

            // Only a limit that is missing or still in the future is moved to one day before now,
            // so a limit that has already passed keeps its date.
            if (loginLimitBefore == null || loginLimitBefore.after(new Date())) {
                basePreferences.setLoginLimit(context, new Date(System.currentTimeMillis() - MyUtil.daysToMs(1L)));

                selectMenuItem = true;
            }
            // Freemium installs also move to trial state 4, and a menu change is requested only
            // when the state actually changed.
            if (mobileSecurityPreferences.isGoogleFreemium()) {
                if (Trial.getI(context).getTrialState() != 4) {
                    Trial.getI(context).setTrialState(4);
                    selectMenuItem = true;
                }
            }
        }

        // Runs after both the success and the invalid-login branches, and for any other code too.
        LicenseChecker.schedulePeriodicCheck(context);

        if (selectMenuItem) {
            Intent intent = new Intent();
            intent.putExtra("MENU_ITEM", 1);
            // Sent through LocalBroadcastManager, so only receivers in this process get the
            // SELECT_MENU_ITEM request with item 1.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("SELECT_MENU_ITEM"));
        }

    }

}
