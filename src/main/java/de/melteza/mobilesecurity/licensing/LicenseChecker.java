package de.melteza.mobilesecurity.licensing;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.notification.LicenseNotification;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This class schedules the license expiration check and manages which notification will be shown.
 */
public class LicenseChecker {

    /**
     * Counter values stored in preferences; each stage of the expiration warning moves the counter
     * up so a stage is shown only once.
     */
    private static final int SHOWN_ONE_TIME = 1;

    private static final int SHOWN_TWO_TIMES = 2;

    private static final int SHOWN_THREE_TIMES = 3;

    public static final int NOT_SHOWN = 0;

    // the iSFA product id's
    private static final int ITA_M_OEM_TieTeam_ISFA = 10983;

    private static final int ITA_M_OEM_TieTeam_2015_ISFA = 11328;


    /**
     * Starts the checks periodically by using the {@link android.app.job.JobScheduler} or the {@link LicensingAlarm}.
     *
     * @param context the application context
     */
    public static void schedulePeriodicCheck(Context context) {
        // From Lollipop on, JobScheduler runs the check daily; older versions fall back to a
        // repeating alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                JobInfo jobInfo = new JobInfo.Builder(LicenseCheckJob.LICENSE_CHECK_JOB_ID,
                        new ComponentName(context, LicenseCheckJob.class))
                        .setPeriodic(TimeUnit.DAYS.toMillis(1))
                        .build();
                jobScheduler.schedule(jobInfo);
            }
        } else {
            // use alarm manager instead that will run daily
            LicensingAlarm alarm = new LicensingAlarm();
            // Cancel before setting so repeated calls leave a single alarm.
            alarm.cancelAlarm(context);
            alarm.setAlarm(context);
            // and of course check expiration once
            checkExpiration(context);
        }
    }


    /**
     * Checks the expiration of the license and shows an appropriate actionable notification if necessary.
     *
     * @param context the application context
     */
    static void checkExpiration(Context context) {
        // Only the two listed product ids are checked; other products never get a notification.
        if (isCorrectProduct(context)) {
            MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
            Date loginLimit = preferences.getLoginLimit();
            // No login limit stored means nothing to check and the counter is left as it is.
            if (loginLimit != null) {
                // prepare dates and values to compare
                Date today = new Date();

                // increase by one to include the expiration date itself ( the diff of 1st Jan and 5th Jan is 4 but the license should still be valid at the 5th Jan.)
                long dateDiff = MyUtil.getDateDiff(today, loginLimit, TimeUnit.DAYS) + 1;
                int timesShown = preferences.getTimesExpirationNotificationShown();

                Log.debug(String.format(Locale.getDefault(), "Checking license expiration. Days left till expiration %d", dateDiff), FlowName.PAYMENT, LicenseChecker.class.getName());

                // if license is not valid anymore
                if (dateDiff == 0 && timesShown <= SHOWN_TWO_TIMES) {
                    preferences.setTimesExpirationNotificationShown(SHOWN_THREE_TIMES);
                    showLicenseNotification(context, dateDiff);
                    // if license is valid for just a few more days
                } else if (dateDiff <= 7 && timesShown <= SHOWN_ONE_TIME) {
                    preferences.setTimesExpirationNotificationShown(SHOWN_TWO_TIMES);
                    showLicenseNotification(context, dateDiff);
                    // if license is valid for just two more weeks
                } else if (dateDiff <= 15 && timesShown == NOT_SHOWN) {
                    preferences.setTimesExpirationNotificationShown(SHOWN_ONE_TIME);
                    showLicenseNotification(context, dateDiff);
                    // reset the value if the license gets valid again
                } else if (dateDiff > 15) {
                    preferences.setTimesExpirationNotificationShown(NOT_SHOWN);
                }
            }
        }
    }


    /**
     * Displays the actionable {@link LicenseNotification} notification for the given time span.
     *
     * @param context  the application context
     * @param daysLeft the time span to inform the user about
     */
    private static void showLicenseNotification(Context context, long daysLeft) {
        Log.debug("Showing License expired notification.", FlowName.PAYMENT, LicenseChecker.class.getName());
        LicenseNotification licenseNotification = new LicenseNotification();
        licenseNotification.show(context, daysLeft);
    }


    /**
     * Checks if the product id is the correct one for this license check process
     *
     * @param context a application context
     * @return <code>true</code> if the product is a compatible one
     */
    private static boolean isCorrectProduct(Context context) {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        int productId = preferences.getProductId();
        return productId == ITA_M_OEM_TieTeam_2015_ISFA || productId == ITA_M_OEM_TieTeam_ISFA;
    }


    /**
     * Displays a dialog explaining the contents of the LicenseNotification and navigates the user to the corresponding website.
     *
     * @param context the calling context
     * @param title   the name of the license warning to be displayed and informed
     */
    public static void showLicenseDialog(final Context context, String title) {
        final Uri uri = getWebshopUri(context);
        // An unknown product has no webshop URI, so no dialog is shown.
        if (uri != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(context.getString(R.string.license_expiration_body))
                    .setPositiveButton(R.string.webprotection_dialog_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Maps the product id to its webshop address string; null for any other product.
     */
    private static Uri getWebshopUri(Context context) {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        switch (preferences.getProductId()) {
            case ITA_M_OEM_TieTeam_2015_ISFA:
                return Uri.parse(context.getString(R.string.license_expiration_uri_11328_ITA_M_OEM_TieTeam_2015_ISFA));
            case ITA_M_OEM_TieTeam_ISFA:
                return Uri.parse(context.getString(R.string.license_expiration_uri_10983_ITA_M_OEM_TieTeam_ISFA));
            default:
                return null;
        }
    }
}
