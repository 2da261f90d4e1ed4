package de.melteza.mobilesecurity.license;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Interactor that handles license
 */
public class LicenseInteractor {
    private SecurePreferences securePreferences;

    public LicenseInteractor(SecurePreferences securePreferences) {
        this.securePreferences = securePreferences;
    }


    /**
     * Method to retrieve the account remaining days. If returned value is higher than 0, it returns the exact amount
     * of remaining days.
     * If value -1 is received, then account has expired earlier.
     * If the value is -2, it means that there's no available value.
     *
     * @param callback {@link Callback}
     */
    public void getLoginLimit(Callback callback) {
        Date loginLimit = securePreferences.getLoginLimit();
        Date date = new Date(System.currentTimeMillis());

        if (callback != null) {
            // No stored limit gives -2 and a past limit gives -1, so every real count is at least
            // 1.
            if (loginLimit == null) {
                callback.onAccountRemainingDays(-2);
            } else if (loginLimit.before(date)) {
                callback.onAccountRemainingDays(-1);
            } else {
                // Whole days are rounded down and then one is added, so a limit 36 hours ahead
                // gives 2 and a limit an hour ahead gives 1. The result is capped so it fits in an
                // int for very far limits such as Long.MAX_VALUE.
                long diff = loginLimit.getTime() - date.getTime();
                int daysRemaining =
                        (int) Math.min(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1L, Integer.MAX_VALUE);

                callback.onAccountRemainingDays(daysRemaining);
            }
        }
    }

    /**
     * Callback interface to receive the result of account existing remaining days.
     */
    public interface Callback {
        void onAccountRemainingDays(int days);
    }

}
