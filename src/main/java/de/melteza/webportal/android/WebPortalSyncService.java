/*
 * Runs web-portal synchronisation on the IntentService worker thread. The static helpers build an
 * intent with a sync or status action and start this service, in the foreground on Android O and
 * later, where onStartCommand posts the persistent notification before the base class queues the
 * intent. onHandleIntent dispatches by action: a sync first runs the throttled settings, reports
 * and MDM exchange and then reports the infected state, while a status request only reports the
 * flag it carries. The last successful sync time in Preferences decides whether a sync is due, and
 * every sync pass while the portal is enabled arms a one-shot alarm that restarts the service with
 * a sync action.
 */
package de.melteza.webportal.android;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostRequest;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.webportal.android.dto.ClientStatus;

public class WebPortalSyncService extends IntentService {

    /**
     * Intent actions that onHandleIntent compares against; an intent with any other action, or
     * none, does nothing.
     */
    private static final String ACTION_SYNC = "de.melteza.webportal.android.action.SYNC";
    private static final String ACTION_STATUS = "de.melteza.webportal.android.action.STATUS";

    /**
     * Extra key for the boolean infected flag sent by the static updateStatus.
     */
    private static final String INFECTED_STATUS = "infected_status";

    /**
     * Stores zero as the last sync time before starting, so lastUpdate + interval is already in
     * the past and updateWebPortal runs a full sync instead of only rescheduling.
     */
    public static void forceSync(Context context) {
        Intent intent = new Intent(context, WebPortalSyncService.class);
        intent.setAction(ACTION_SYNC);
        new Preferences(context).setWebPortalLastSync(0L);
        // From O on, a service started from the background must use startForegroundService, which
        // requires it to call startForeground soon after; onStartCommand does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Starts a sync without touching the stored timestamp, so if the interval has not yet passed
     * the service only re-arms its alarm.
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(context, WebPortalSyncService.class);
        intent.setAction(ACTION_SYNC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Status-only request: the flag travels as an extra and is sent by the private updateStatus on
     * the worker thread, with no settings sync.
     */
    public static void updateStatus(final Context context, final boolean infected) {
        final Intent intent = new Intent(context, WebPortalSyncService.class);
        intent.putExtra(INFECTED_STATUS, infected);
        intent.setAction(ACTION_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Set in onCreate, so it is ready before any intent reaches onHandleIntent.
     */
    private Preferences mPreferences;

    /**
     * The name given to IntentService names its worker thread.
     */
    public WebPortalSyncService() {
        super("WebPortalSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mPreferences = new Preferences(this);
    }

    /**
     * On O and later this puts the service in the foreground with the shared persistent
     * notification. If none exists yet, TaskIcon shows one first so that getPersistentNotification
     * has a value to pass. This runs before super, which queues the intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TaskIcon.getPersistentNotification() != null) {
                startForeground(TaskIcon.PERSISTENT_NOTIFICATION_ID, TaskIcon.getPersistentNotification());
            } else {
                new TaskIcon(getApplicationContext()).show("");
                startForeground(TaskIcon.PERSISTENT_NOTIFICATION_ID, TaskIcon.getPersistentNotification());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SYNC.equals(action)) {
                updateWebPortal();
                // After a sync the state comes from MobileSecurityPreferences, where any non-zero
                // value counts as infected.
                boolean status = new MobileSecurityPreferences(this).getDeviceInfected() != 0;
                updateStatus(status);
            } else if (ACTION_STATUS.equals(action)) {
                // An intent without the extra reports the device as clean.
                updateStatus(intent.getBooleanExtra(INFECTED_STATUS, false));
            }
        }
    }

    /**
     * Sends one client-status entry of type infected, valued INFECTED or CLEAN. Does nothing while
     * the web portal is disabled.
     */
    private void updateStatus(boolean infected) {
        if (!mPreferences.isWebPortalEnabled()) {
            return;
        }

        final WebPortalClient webPortalClient = new WebPortalClient(this);
        webPortalClient.updateClientStatus(new ClientStatus(ClientStatus.TYPE_INFECTED, infected ? ClientStatus.INFECTED : ClientStatus.CLEAN));
    }

    /**
     * The interval preference is taken as minutes and converted to milliseconds: 60 gives 60 ×
     * 1000 × 60 = 3,600,000 ms, so a sync stored at time T is next due at T + 3,600,000.
     */
    private void updateWebPortal() {
        if (!mPreferences.isWebPortalEnabled()) {
            return;
        }
        final long lastUpdate = mPreferences.getLastWebPortalSync();
        final long syncInterval = mPreferences.getWebPortalSyncInterval() * 1000L * 60L;
        final long nextUpdate = lastUpdate + syncInterval;
        // Due only once that moment has passed. After forceSync, lastUpdate is 0, so nextUpdate
        // equals the interval itself and is always in the past.
        if (nextUpdate < System.currentTimeMillis()) {

            final WebPortalClient webPortalClient = new WebPortalClient(this);

            // stops at the first failing step
            boolean syncSuccess = webPortalClient.updateSettings()
                    && webPortalClient.sendReports()
                    && webPortalClient.updateMDMSettings(PostRequest.Types.ALL);

            // On success the time is recorded and the next run waits a full interval. On failure
            // the old timestamp stays, and the retry five minutes later (5 × 60 × 1000 = 300,000
            // ms) still finds the sync due.
            if (syncSuccess) {
                mPreferences.setWebPortalLastSync(System.currentTimeMillis());
                scheduleService(syncInterval);
            } else {
                Log.debug("Failed to update WebPortalsync", FlowName.ACTION_CENTER, getClass().getName());
                scheduleService(5 * 60 * 1000);
            }
        } else {
            // Not yet due: the alarm waits for the remainder, e.g. 20 minutes left gives a delay
            // of 1,200,000 ms.
            scheduleService(nextUpdate - System.currentTimeMillis());
        }
    }

    /**
     * time is a delay in milliseconds from now. It is added to elapsed realtime, so changing the
     * wall clock does not move the alarm, and ELAPSED_REALTIME does not wake a sleeping device.
     * Request code 0 and the same intent give the same PendingIntent each time, so each call
     * replaces the alarm set before.
     */
    private void scheduleService(long time) {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        final Intent syncIntent = new Intent(ACTION_SYNC, null, this, WebPortalSyncService.class);
        // From O on, the alarm must start the service as a foreground service to be allowed from
        // the background.
        final PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(this, 0, syncIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getService(this, 0, syncIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time, pendingIntent);
    }
}
