/*
 * Runs an account-based update as a started Android service. onStartCommand copies the caller,
 * credentials and option from the start intent into fields, then starts an UpdateThread and posts
 * an indeterminate progress notification. The thread checks for a program update and either runs
 * it or moves on to signature and action updates, and it may fetch extension data from the server.
 * It reports its outcome through broadcastUpdateStatus, which sends a sticky broadcast with the
 * result code and caller, removes the notification and stops the service. The static aborted flag,
 * set by cancelling a progress dialog, is polled by the thread between steps.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.mdm.DeviceConditions;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.updateserver.util.ClientIdentifier;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.updateserver.util.RequestExtensionData;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpLogin;
import de.melteza.um.requests.login.RenewInfo;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.tasks.PerformRegistration;
import de.melteza.um.update.Actions;
import de.melteza.um.update.AppUpdateResult;
import de.melteza.um.update.Application;
import de.melteza.um.update.Signatures;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;

import java.util.Locale;

public class TaskUpdateService extends Service {

    /**
     * Name of whoever sent the latest start intent. It is static so getCaller and the broadcast
     * can read it, and volatile because the main thread writes it while the worker thread reads
     * it. Each start command overwrites it.
     */
    private static volatile String caller = "";
    /**
     * True from onCreate until broadcastUpdateStatus or onDestroy clears it; isRunning exposes it
     * to other components.
     */
    private static volatile boolean running = false;
    /**
     * Set by the cancel listener in showProgressDialog and reset in onCreate. UpdateThread checks
     * it before and between its steps and then reports STATUS_UPDATE_SERVICE_ABORTED.
     */
    private static volatile boolean aborted = false;

    /**
     * Reset at the start of each thread run and filled only when the final result is 5715.
     * broadcastUpdateStatus wraps it in a Bundle; when it is null, the broadcast's RED extra is
     * null.
     */
    RequestExtensionData
            requestExtensionData = null;
    private Context context = null;
    /**
     * Each field keeps its earlier value when the start intent or its extras are null. It becomes
     * empty when its key is missing.
     */
    private String username = "";
    private String password = "";
    private String option = "";

    public static final String INTENT_EXTRA_STATUS = "status";
    /**
     * Also the default status that UpdateStatusReceiver reads when the broadcast carries no status
     * extra.
     */
    public static final int STATUS_UPDATE_SERVICE_ABORTED = 0;
    public static final String INTENT_EXTRA_CALLER = "caller";
    public static final String INTENT_EXTRA_USERNAME = "username";
    public static final String INTENT_EXTRA_PASSWORD = "password";
    public static final String INTENT_EXTRA_OPTION = "option";
    public static final String IN_PROGRESS = "IN_PROGRESS";
    public static final String RECEIVE_UPDATE_STATUS = "de.melteza.RECEIVE_UPDATE_STATUS";


    public static boolean isRunning() {
        return running;
    }

    /**
     * Forwards a status broadcast to its listener only when the broadcast's caller equals the name
     * given at construction, so each registering component reacts only to the runs it started.
     */
    public static class UpdateStatusReceiver extends BroadcastReceiver {
        ServerStatusListener serverStatusListener;
        String receiver = "";

        public UpdateStatusReceiver(String receiver, ServerStatusListener serverStatusListener) {
            this.serverStatusListener = serverStatusListener;
            this.receiver = receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(RECEIVE_UPDATE_STATUS)) {
                int status = intent.getIntExtra(INTENT_EXTRA_STATUS, STATUS_UPDATE_SERVICE_ABORTED);
                String caller = intent.getStringExtra(INTENT_EXTRA_CALLER);

                // The Bundle stored under RED itself holds the RequestExtensionData parcelable
                // under the same key, so listeners unwrap it twice. It is null when no extension
                // data was fetched.
                Bundle rud = intent.getBundleExtra("RED");

                // Removes the sticky copy before the caller check. A status is therefore consumed
                // even when it was meant for another receiver, and later registrations won't get
                // it again.
                context.removeStickyBroadcast(intent);

                if (caller.equals(receiver)) {
                    serverStatusListener.onServerStatus(status, rud);
                }
            }
        }
    }

    public static String getCaller() {
        return caller;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        context = getApplicationContext();

        // With a null intent, as on a sticky restart, or with no extras, the fields keep their
        // previous values and a new update thread still starts.
        if (intent != null) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();

                caller = bundle.containsKey(INTENT_EXTRA_CALLER) ? intent.getStringExtra(INTENT_EXTRA_CALLER) : "";
                username = bundle.containsKey(INTENT_EXTRA_USERNAME) ? intent.getStringExtra(INTENT_EXTRA_USERNAME) : "";
                password = bundle.containsKey(INTENT_EXTRA_PASSWORD) ? intent.getStringExtra(INTENT_EXTRA_PASSWORD) : "";
                option = bundle.containsKey(INTENT_EXTRA_OPTION) ? intent.getStringExtra(INTENT_EXTRA_OPTION) : "";
            }
        }

        // Runs on every start command. onCreate runs only once per service instance, so a repeated
        // start does not reset running or aborted.
        startUpdateThread();

        // START_STICKY lets the system recreate the service after it is killed; the restart
        // arrives with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.debug("TaskUpdateService starting ...", getClass().getName());

        // The builder must exist before startUpdateThread posts the notification.
        createNotificationProgress();

        running = true;
        aborted = false;
    }

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;

    private int progress_notification_id = 2;

    /**
     * Prepares the builder only; nothing is posted until showNotificationProgress. setProgress(0,
     * 0, true) gives an indeterminate bar, and ongoing keeps the user from swiping it away while
     * the thread runs.
     */
    private void createNotificationProgress() {

        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder
                .setContentTitle(getString(R.string.ScanGui_finished_title))
                .setSmallIcon(R.drawable.navigation_refresh)
                .setContentText(MyUtil.getStringAppNameReplaced(this, getString(R.string.app_name)));
        mBuilder.setProgress(0, 0, true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
    }

    private void showNotificationProgress() {
        // Replaces the title set at creation with the check text before posting under
        // progress_notification_id.
        mBuilder.setContentTitle(getString(R.string.accman_check))
                .setProgress(0, 0, true);
        mNotifyManager.notify(progress_notification_id, mBuilder.build());
    }

    private void removeNotificationProgress() {
        mNotifyManager.cancel(progress_notification_id);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        running = false;

        Log.debug("TaskUpdateService stopping ...", getClass().getName());
    }

    /**
     * The thread is started before the notification is posted. If either step throws, the error is
     * only logged, so no status broadcast is sent and stopSelf is not called.
     */
    private void startUpdateThread() {
        try {
            final UpdateThread updateThread = new UpdateThread();
            updateThread.start();

            showNotificationProgress();
        } catch (Exception e) {
            Log.error("TaskUpdateService: start failed ..." + e.getStackTrace(), getClass().getName());
        }
    }

    /**
     * Called only from UpdateThread.run, so it runs on the worker thread. It publishes the result,
     * runs the program update again when the result is 1, then removes the notification and stops
     * the service.
     */
    private void broadcastUpdateStatus(int result) {
        Log.debug("Update terminated: " + result, getClass().getName());

        Bundle rud = null;

        // The extension data is wrapped in a Bundle only when the thread fetched it.
        if (requestExtensionData != null) {
            rud = new Bundle();
            rud.putParcelable("RED", requestExtensionData);
        }

        // running is cleared before the broadcast, so a receiver that calls isRunning while
        // handling the status already sees false.
        running = false;

        Intent eventIntent = new Intent(RECEIVE_UPDATE_STATUS);
        eventIntent.putExtra(INTENT_EXTRA_STATUS, result);
        eventIntent.putExtra("RED", rud);
        eventIntent.putExtra(INTENT_EXTRA_CALLER, caller);


        // Sticky so a receiver registered after the run finished still gets the status;
        // UpdateStatusReceiver removes it once read.
        sendStickyBroadcast(eventIntent);

        // Result 1 only comes from the thread after its own Application.execute call with true
        // returned 1. This repeats the call with the same account data and the last argument
        // false, after the status has already been broadcast.
        if (result == 1) {
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
            BasePreferences basePreferences = new BasePreferences(context);
            String productID = mobileSecurityPreferences.getUiOptionBus() ? Component.BUSINESS_APP : Component.APP;
            ClientIdentifier clientIdentifier = new ClientIdentifier(context);
            Application application = new Application(getApplicationContext().getFilesDir().getAbsolutePath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), Build.VERSION.SDK_INT, getPackageName());
            application.execute(username, password, productID, MyUtil.getAppVersion(context, true),
                    new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), basePreferences.getLastProcessedSoftwareUpdateVersion(), Locale.getDefault(), clientIdentifier, false);
        }

        removeNotificationProgress();
        // Ends the service; onDestroy then clears running again and logs the stop.
        stopSelf();
    }

    /**
     * Requests RenewInfo for the APP component in the device locale's language. Any nonzero
     * combined code yields a RequestExtensionData with code -2 and every other field null.
     * Otherwise the code, the result's query, success, message and options, and the customer's
     * contact fields are copied in.
     */
    private RequestExtensionData getRequestExtensionData(String username, String password) {
        ServerConnection.Login _Login = new ServerConnection.Login(username, password);
        ServerConnection serverConnection = new ServerConnection(_Login);
        ServerConnection.Response<UpLogin.RenewInfoResult> response = RenewInfo.execute(serverConnection, username, password, Component.APP, LanguageCode.get(getApplicationContext().getResources().getConfiguration().locale));
        if (response.getCombinedCode() != 0) {
            RequestExtensionData failResult = new RequestExtensionData(-2, null, null, null, null, null, null, null, null, null, null, null);
            return failResult;
        } else {
            UpLogin.Customer customer = response.getResult().getCustomer();
            RequestExtensionData requestExtensionData = new RequestExtensionData(response.getCombinedCode(), response.getResult().getQuery(), response.getResult().getSuccess(), response.getResult().getMessage(), response.getResult().getOptions(), customer.getFirstName(), customer.getName(), customer.getStreet(), customer.getPostCode(), customer.getCity(), customer.getMail(), customer.getPhone());
            return requestExtensionData;
        }
    }

    private class UpdateThread extends Thread {
        UpdateThread() {
            // The regex removes everything up to the last dot, so the thread is named
            // TaskUpdateService$UpdateThread.
            super(UpdateThread.class.getName().replaceAll(".*\\.", ""));
        }

        @Override
        public void run() {
            Log.debug("UpdateThread.run()", getClass().getName());

            // Clears data from an earlier run so a stale value is never broadcast.
            requestExtensionData = null;
            // A substring test: any option containing RED, not only RED itself, selects the path
            // that skips credentials and updates.
            boolean getRequestExtensionDataOnly = option.contains("RED");
            Log.debug("getRequestExtensionDataOnly: " + getRequestExtensionDataOnly, getClass().getName());

            int result;

            if (getRequestExtensionDataOnly == false) {

                // Missing credentials end the run with -1 before any server call.
                if (MyUtil.oneIsNullOrEmpty(username, password)) {
                    broadcastUpdateStatus(-1);
                    return;
                }

                if (aborted) {
                    broadcastUpdateStatus(STATUS_UPDATE_SERVICE_ABORTED);
                    return;
                }

                MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
                BasePreferences basePreferences = new BasePreferences(context);
                String productID = mobileSecurityPreferences.getUiOptionBus() ? Component.BUSINESS_APP : Component.APP;
                Application application = new Application(getApplicationContext().getFilesDir().getAbsolutePath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), Build.VERSION.SDK_INT, getPackageName());
                ClientIdentifier clientIdentifier = new ClientIdentifier(context);
                // Asks the server about a program update. Its manage-devices URL and app-store
                // flag are handled at once, whatever the server status.
                AppUpdateResult appUpdateResult = application.checkForProgramUpdate(username, password, MyUtil.getAppVersion(context, true), new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), basePreferences.getLastProcessedSoftwareUpdateVersion(), Locale.getDefault(), clientIdentifier);
                MyUtil.interpretMultiDeviceURL(context, appUpdateResult.getManageDevicesUrl(), appUpdateResult.isShowAppStore());

                // Application.execute runs only when the server status is 1 and the app is neither
                // installed from the market nor a Google freemium install. In every other case
                // result is 0, which leads to the signature update.
                if (appUpdateResult.getServerStatus() == 1 && !basePreferences.isInstalledFromMarket() && !new MobileSecurityPreferences(context).isGoogleFreemium()) {
                    result = application.execute(username, password, productID, MyUtil.getAppVersion(context, true), new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), basePreferences.getLastProcessedSoftwareUpdateVersion(), Locale.getDefault(), clientIdentifier, true);
                    // Any result other than 1 falls through. Only 0 and 5713 go on to signatures;
                    // a result such as 3 skips straight to the final abort check and is broadcast
                    // as 3.
                    if (result == 1) {
                        broadcastUpdateStatus(1);
                        return;
                    }
                } else {
                    result = 0;
                }

                if (aborted) {
                    broadcastUpdateStatus(STATUS_UPDATE_SERVICE_ABORTED);
                    return;
                }

                if (result == 0 || result == 5713) {
                    String baseVirusdataURL = new MobileSecurityPreferences(getBaseContext()).getLastProcessedSoftwareUpdateVersion();
                    Signatures signatures = new Signatures(getApplicationContext().getFilesDir().getAbsolutePath());
                    // The signature result replaces the program update result and is the code that
                    // gets broadcast.
                    result = signatures.execute(username, password, new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), Locale.getDefault(), baseVirusdataURL, clientIdentifier);
                    // Actions runs after the signature step whatever that step returned, and its
                    // return value is not used.
                    Actions.execute(username, password, new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), Locale.getDefault(), clientIdentifier);

                    // For market installs, a signature result of 5703 leads to a registration call
                    // and, if that succeeds, one retry of the signature update.
                    if (result == 5703 && basePreferences.isInstalledFromMarket()) {
                        String language = LanguageCode.get(context.getResources().getConfiguration().locale);
                        // The product key is built from fixed parts plus LG and the locale's
                        // language code.
                        String productKey = "#GOOG";
                        productKey += "|KMBKS";
                        productKey += "|RALXI";
                        productKey += "|WNPWL";
                        productKey += ("|LG" + language);
                        String taskName = "";
                        String telNumber = MyUtil.getNormalizedPhoneNumber(context);
                        String licensedGoogleAccount = basePreferences.getLicensedGoogleAccount();
                        String isTablet = "false";
                        String returnUrlAfterRegistration = basePreferences.getGoogleAdditionalInfo();
                        ServerConnection.Response response = null;

                        response = PerformRegistration.doRegister(productKey, taskName, "", telNumber, licensedGoogleAccount, isTablet, returnUrlAfterRegistration, username, password, "", context.getApplicationContext().getResources().getConfiguration().locale);
                        if (response.getCombinedCode() == 0) {
                            // retry the signature update after successful registration
                            result = signatures.execute(username, password, new UpdateManagerId(getApplicationContext().getContentResolver(), new BuildUtilities()).calculateComputerId(), Locale.getDefault(), baseVirusdataURL, clientIdentifier);
                        }
                    }

                    // The management server update runs only with the business option set and only
                    // on a device that DeviceConditions does not report as rooted.
                    if (basePreferences.getUiOptionBus() && new DeviceConditions(getApplicationContext()).isDeviceRooted() == false) {
                        ManagementServerService.runUpdate(getApplicationContext());
                    }
                    if (mobileSecurityPreferences.getUiOptionBus() && new DeviceConditions(getApplicationContext()).isDeviceRooted() == false) {
                        ManagementServerService.runUpdate(getApplicationContext());
                    }

                    if (mobileSecurityPreferences.getUiOptionBus() && new DeviceConditions(getApplicationContext()).isDeviceRooted() == false) {
                        ManagementServerService.runUpdate(getApplicationContext());
                    }
                }

                if (aborted) {
                    broadcastUpdateStatus(STATUS_UPDATE_SERVICE_ABORTED);
                    return;
                }
            } else {
                // On the RED-only path, 5715 makes the step below fetch extension data without any
                // credential check or update.
                result = 5715;
            }

            // Reached with 5715 either from the RED option or as a code returned by the update
            // steps.
            if (result == 5715) {
                requestExtensionData = getRequestExtensionData(username, password);
            }

            broadcastUpdateStatus(result);

        }
    }

    /**
     * The dialog is cancelable by default.
     */
    public static ProgressDialog showProgressDialog(Context context, int msgresID) {
        return showProgressDialog(context, msgresID, true);
    }

    /**
     * A msgresID of zero or less falls back to the check text. Cancelling sets only the aborted
     * flag, which the thread sees at its next check, so a server call already under way still
     * completes.
     */
    public static ProgressDialog showProgressDialog(Context context, int msgresID, Boolean cancelable) {
        ProgressDialog pg = ProgressDialog.show(context, "", context.getString(msgresID > 0 ? msgresID : R.string.accman_check), true);

        if (cancelable) {
            pg.setOnCancelListener(new ProgressDialog.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    aborted = true;
                }
            });
        }

        return pg;
    }

    /**
     * Matches the action that broadcastUpdateStatus sends, for use when registering an
     * UpdateStatusReceiver.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_UPDATE_STATUS);

        return filter;
    }
}
