/*
 * Turns the result of a license check into stored account state. It may first update the device
 * management URL and the app-store flag, then follows the valid or invalid branch to set the login
 * limit and account state in SecurePreferences. The valid branch compares the server's new limit
 * with the one stored before this call. The invalid branch picks a handler by response code and
 * reschedules a delayed check on connection errors.
 */
package de.melteza.mobilesecurity.license;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;

import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.response.ServerStatus;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.Preferences;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Interactor that processes license check results and sets several flags and data in {@link SecurePreferences}
 */
class LicenseCheckInteractor {

    private final SecurePreferences securePreferences;

    LicenseCheckInteractor(SecurePreferences securePreferences) {
        this.securePreferences = securePreferences;
    }

    void processLicenseResult(final Preferences updateManagerPreferences, final String deviceManagementUrl,
                              final Boolean isShowAppStore, final boolean isLoginValid,
                              final int responseCode, final Date newLoginLimit, Context context) {
        // Read before any write, so later comparisons see the limit stored before this result.
        Date oldLoginLimit = securePreferences.getLoginLimit();


        // A null URL or a null app-store flag leaves the stored value unchanged.
        if (deviceManagementUrl != null) {
            updateManagerPreferences.setDeviceManagementUrl(deviceManagementUrl);
        }

        if (isShowAppStore != null) {
            Log.debug(Flow.AUTH, LicenseCheckInteractor.class, "Setting isShowAppStore to: " + isShowAppStore);
            securePreferences.setAppStoreAllowed(isShowAppStore);
        }

        if (isLoginValid) {
            Log.debug(Flow.AUTH, LicenseCheckInteractor.class, "Processing valid login information: limit=" + newLoginLimit);
            onServerStatusOk(newLoginLimit, oldLoginLimit);
        } else {
            Log.debug(Flow.AUTH, LicenseCheckInteractor.class, "Processing invalid login information: limit=" + newLoginLimit);
            onServerStatusError(responseCode, newLoginLimit, context);
        }

    }

    private void onServerStatusError(final int errorCode, final Date newLoginLimit, final Context context) {
        if (isServerConnectionError(errorCode)) {
            // KEEP tells WorkManager to leave any pending work of the same unique name in place
            // rather than replace it.
            LicenseCheckWorker.scheduleDelayedLicenseCheckWorker(ExistingWorkPolicy.KEEP, context);
        } else if (errorCode == 5725) {
            handleLicenseFalseError(newLoginLimit);
        } else if (errorCode == 5703) {
            handleInvalidLoginError();
        } else if (isAccountExpired(errorCode)) {
            handleAccountExpiredError();
        } else if (errorCode == ServerStatus.ErrAccountIsOnHold) {
            handleAccountOnHoldError();
        } else {
            // Codes not matched above are only logged; the stored limit and state stay as they
            // were.
            Log.error(Flow.CORE, getClass(), "Error during license check with this response code: " + errorCode);
        }
    }

    private boolean isAccountExpired(int errorCode) {
        return errorCode == 5712
               || errorCode == 5715;
    }

    private boolean isServerConnectionError(int errorCode) {
        return errorCode == ServerRequest.Result.SEND_ERROR
               || errorCode == ServerRequest.Result.UNKNOWN_HOST;

    }

    private void handleAccountExpiredError() {
        // A limit one day in the past makes LicenseInteractor.getLoginLimit report -1, since that
        // limit is before the current time; the on-hold and unregistered handlers do the same.
        securePreferences.setLoginLimit(DateTime.now().minusDays(1).toDate());
        securePreferences.setAccountState(AccountState.EXPIRED);
    }

    private void handleAccountOnHoldError() {
        securePreferences.setLoginLimit(DateTime.now().minusDays(1).toDate());
        securePreferences.setAccountState(AccountState.ON_HOLD);
    }

    private void handleInvalidLoginError() {
        securePreferences.setLoginLimit(DateTime.now().minusDays(1).toDate());
        securePreferences.setAccountState(AccountState.UNREGISTERED);
    }

    private void handleLicenseFalseError(final Date newLoginLimit) {
        // Unlike the other handlers, this one stores the server's limit as sent, which may be null
        // or lie in the future even though the account is marked deactivated.
        securePreferences.setLoginLimit(newLoginLimit);
        securePreferences.setAccountState(AccountState.DEACTIVATED);
    }


    private void onServerStatusOk(Date newLoginLimit, Date oldLoginLimit) {
        // The state may be replaced by REGISTERED first, and this local copy is updated with it so
        // the null-limit branch below sees the new value.
        AccountState accountState = securePreferences.getAccountState();
        if (isExpiredAccountExtended(oldLoginLimit, newLoginLimit)) {
            accountState = AccountState.REGISTERED;
            securePreferences.setAccountState(accountState);
        }
        if (newLoginLimit == null) {
            if (accountState != AccountState.EXPIRED) {
                securePreferences.setAccountState(AccountState.REGISTERED);
                onNewLoginLimitNull(oldLoginLimit);
            }
        } else if (!newLoginLimit.equals(oldLoginLimit)) {
            securePreferences.setLoginLimit(newLoginLimit);
            if (isValidLoginLimit(newLoginLimit)) {
                securePreferences.setAccountState(AccountState.REGISTERED);
            }
        }
    }

    private boolean isExpiredAccountExtended(Date oldLoginLimit, Date newLoginLimit) {
        if (newLoginLimit == null)
            return true;
        if (oldLoginLimit == null)
            return false;
        long newLimitValue = newLoginLimit.getTime();
        long oldLimitValue = oldLoginLimit.getTime();
        final long millisecondsOfOneDay = 1000 * 60 * 60 * 24;
        // Integer division truncates, so a 36-hour gap (129,600,000 ms) gives 1 day; the divisor
        // 86,400,000 fits in an int.
        long diffInDays = (newLimitValue - oldLimitValue) / millisecondsOfOneDay;
        return diffInDays > 80 && newLoginLimit.before(oldLoginLimit);
    }

    private void onNewLoginLimitNull(Date oldLoginLimit) {
        // If an old limit is present it is cleared. If none is stored, a date at Long.MAX_VALUE is
        // stored, which LicenseInteractor.getLoginLimit turns into Integer.MAX_VALUE remaining
        // days because its day count is capped there.
        if (oldLoginLimit != null) {
            securePreferences.setLoginLimit(null);
        } else {
            securePreferences.setLoginLimit(new Date(Long.MAX_VALUE));
        }
    }

    private boolean isValidLoginLimit(final Date newLoginLimit) {
        return newLoginLimit != null && newLoginLimit.after(new Date());
    }

    public String getComponent(CorePreferences corePreferences) {
        // Returns the business-app component when CorePreferences reports isConnectedToMDM,
        // otherwise the signatures component.
        if (corePreferences.isConnectedToMDM()) {
            return Component.BUSINESS_APP;
        } else {
            return Component.SIGNATURES;
        }
    }
}
