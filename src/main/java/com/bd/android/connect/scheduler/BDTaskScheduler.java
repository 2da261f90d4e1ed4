package com.bd.android.connect.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.analytics.AnalyticsV4;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
public class BDTaskScheduler {

    public static final long DEBUG_START_DELAY_SECONDS = 60;
    public static final long ADDITIONAL_END_DELAY =
            TimeUnit.MINUTES.toSeconds(1);// added to the delay to get the end of the execution window
    public static final String ONE_OFF_SUFIX = ".one_off";
    public static final String PERIODIC_SUFIX = ".periodic";
    private static BDTaskScheduler mInstance = null;
    private GcmNetworkManager mScheduler = null;
    private SharedPreferences mPrefs = null;
    private Context mContext = null;
    private GoogleApiAvailability mGApi = null;

    private static String ANALYTICS_CATEGORY = "task_scheduler";
    private static String ANALYTICS_ACTION = "reschedule_to_alarm";

    private BDTaskScheduler(Context context) {
        mScheduler = GcmNetworkManager.getInstance(context);
        mPrefs = context.getSharedPreferences("BDTaskScheduler.preferences", Context.MODE_PRIVATE);
        mContext = context;
        mGApi = GoogleApiAvailability.getInstance();
    }

    /**
     * This method is not synchronized, so concurrent first calls may create separate instances;
     * the first context passed is kept.
     */
    public static BDTaskScheduler getInstance(Context context) {
        if(null == mInstance) {
            mInstance = new BDTaskScheduler(context);
        }
        return mInstance;
    }

    /**
     * When {@link BDUtils#DEBUG} is true, one-off tasks are delayed DEBUG_START_DELAY_SECONDS, regardless
     * of the requested delay. Falls back to AlarmManager when Google Play services is not available.
     *
     * @param code      request code sent with the broadcast
     * @param action    broadcast action; the task tag is this action followed by {@link BDTaskScheduler#ONE_OFF_SUFIX}
     * @param data      payload sent with the broadcast
     * @param delay     delay in SECONDS before execute the task. ADDITIONAL_END_DELAY is added to it
     *                  to get the end of the execution window.
     * @param networkRequired   true if this task requires connectivity in order to run.
     * @param updateCurrent when updateCurrent is true, an already scheduled task with the same tag is replaced.
     */
    public synchronized void scheduleOneOffTask(int code, String action, String data, long delay,
                                                boolean networkRequired, boolean updateCurrent) {
        // In debug builds this replaces any requested delay, including the 15-minute default used
        // when rescheduling.
        if(BDUtils.DEBUG) delay = DEBUG_START_DELAY_SECONDS;
        // Any result other than SUCCESS falls back to an alarm, including the API_UNAVAILABLE
        // value returned when mGApi is null.
        if(oneOffWithGcmNM(code, action, data, delay, networkRequired, updateCurrent) != ConnectionResult.SUCCESS) {
            oneOffWithAM(action, delay);
        }
    }

    public synchronized void scheduleOneOffTask(int code, String action, String data, long delay,
                                                boolean networkRequired) {
        scheduleOneOffTask(code, action, data, delay, networkRequired, false);
    }


    /**
     * One-off scheduler based on AlarmManager
     *
     * @param action
     * @param delay
     */
    private void oneOffWithAM(final String action, final long delay) {
        final String tag = action + ONE_OFF_SUFIX;
        BDUtils.logDebugError("BD_TASK", "AlarmManager scheduleOneOffTask(..) action = " + action);
        AnalyticsV4.trackEvent(ANALYTICS_CATEGORY,ANALYTICS_ACTION,"one_off");

        Intent i = new Intent(action).setPackage(mContext.getPackageName());
        // Request code 0 with the action as the only distinguishing field means one-off and
        // periodic alarms for the same action share a single PendingIntent.
        PendingIntent pintAlarm = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        long interval = TimeUnit.SECONDS.toMillis(delay);
        long wakeUpTime = System.currentTimeMillis() + interval;

        try {
            // RTC does not wake the device, so the alarm fires at the next wake after wakeUpTime.
            // A delay of 30 gives now + 30000 ms.
            am.set(AlarmManager.RTC, wakeUpTime, pintAlarm);
            // if we did not get any exception, try to cancel gcmTask
            cancelTask(tag);
        } catch(SecurityException e) {
            BDUtils.logDebugError("BD_TASK", "SecurityException: " + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Schedules the task with GcmNetworkManager and stores the request, so that
     * BDTaskService.onInitializeTasks() can reschedule it.
     *
     * @param delay     delay in SECONDS before execute the task. ADDITIONAL_END_DELAY is added to it
     *                  to get the end of the execution window.
     * @param networkRequired
     * @param updateCurrent
     * @return the Google Play services availability result
     */
    private int oneOffWithGcmNM(int code, String action, String data, long delay, boolean networkRequired, boolean updateCurrent) {
        BDUtils.logDebugError("BD_TASK", "GcmNetworkManager scheduleOneOffTask(..) action = " + action);
        final String tag = action + ONE_OFF_SUFIX;
        // An existing stored entry counts as already scheduled, so without updateCurrent the
        // request is dropped even if the original task no longer exists.
        if(hasScheduledTask(tag) && !updateCurrent) return ConnectionResult.SUCCESS;
        if(mGApi == null) return ConnectionResult.API_UNAVAILABLE;//TODO check this

        long additionalDelay = ADDITIONAL_END_DELAY;

        OneoffTask task = new OneoffTask.Builder()
                .setService(BDTaskService.class)
                .setTag(tag)
                .setExecutionWindow(delay, delay + additionalDelay)
                .setRequiredNetwork(networkRequired ? Task.NETWORK_STATE_CONNECTED : Task.NETWORK_STATE_ANY)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setUpdateCurrent(updateCurrent)
                .build();

        // The entry is stored before availability is checked, so it remains even when the alarm
        // fallback is used, until cancelTask removes it. A flex of -1 marks a one-off.
        mPrefs.edit().putString(tag, buildJsonData(code, action, data, delay, -1, networkRequired)).apply();

        // checkReceiver throws when more than one receiver matches, and that propagates out of
        // scheduling.
        if(!checkReceiver(action)) BDUtils.logDebugError("BD_TASK", "GcmNetworkManager scheduleOneOffTask(..) NO RECEIVER!!");

        // Check that Google Play services is available, else use AlarmManager
        int status = mGApi.isGooglePlayServicesAvailable(mContext);

        if(status == ConnectionResult.SUCCESS) {
            // Any alarm for this action is removed only after a successful schedule, so exactly
            // one mechanism stays active.
            mScheduler.schedule(task);
            // if we did not get any exception, try to cancel AlarmManager
            cancelAlarm(action);
        }

        return status;
    }

    /**
     * When {@link BDUtils#DEBUG} is true, periodic tasks use a fixed interval and flex, regardless
     * of the requested values.
     *
     * @param code              request code sent with the broadcast
     * @param action            broadcast action; the task tag is this action followed by {@link BDTaskScheduler#PERIODIC_SUFIX}
     * @param data              payload sent with the broadcast
     * @param interval          period of the task in seconds.
     * @param flex              flex of the task in seconds.
     * @param networkRequired   true if this task requires connectivity in order to run.
     * @param updateCurrent     when updateCurrent is true, an already scheduled task with the same tag is replaced.
     */
    public synchronized void schedulePeriodicTask(int code, String action, String data, long interval, long flex,
                                                  boolean networkRequired, boolean updateCurrent) {
        // Debug builds use a 600 s period with a 480 s flex.
        if(BDUtils.DEBUG) { interval = 10 * 60; flex = 8 * 60; }

        if(periodicWithGcmNM(code, action, data, interval, flex, networkRequired, updateCurrent) != ConnectionResult.SUCCESS) {
            periodicWithAM(action, interval);
        }
    }

    private void periodicWithAM(final String action, final long interval) {
        final String tag = action + PERIODIC_SUFIX;
        BDUtils.logDebugError("BD_TASK", "AlarmManager periodicWithAM(..) action = " + action);
        AnalyticsV4.trackEvent(ANALYTICS_CATEGORY,ANALYTICS_ACTION,"periodic");

        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(action).setPackage(mContext.getPackageName());
        // FLAG_CANCEL_CURRENT invalidates the earlier PendingIntent for this action, including one
        // held by a pending one-off alarm.
        PendingIntent pintAlarm = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        long firstAlarmTime = TimeUnit.SECONDS.toMillis(interval);
        long wakeUpTime = System.currentTimeMillis() + firstAlarmTime;

        try {
            // The period equals the first delay, so an interval of 3600 first fires about an hour
            // from now and then roughly hourly.
            am.setInexactRepeating(AlarmManager.RTC, wakeUpTime, firstAlarmTime, pintAlarm);
            // if we did not get any exception, try to cancel gcmTask
            cancelTask(tag);
        } catch(SecurityException e) {
            BDUtils.logDebugError("BD_TASK", "SecurityException: " + Arrays.toString(e.getStackTrace()));
        }
    }

    private int periodicWithGcmNM(int code, String action, String data, long interval, long flex,
                                  boolean networkRequired, boolean updateCurrent) {
        BDUtils.logDebugError("BD_TASK", "GcmNetworkManager schedulePeriodicTask(..) action = " + action);
        final String tag = action + PERIODIC_SUFIX;
        if(hasScheduledTask(tag) && !updateCurrent) return ConnectionResult.SUCCESS;
        if(mGApi == null) return ConnectionResult.API_UNAVAILABLE;//TODO check this

        PeriodicTask task = new PeriodicTask.Builder()
                .setService(BDTaskService.class)
                .setPeriod(interval)
                .setFlex(flex)
                .setTag(tag)
                .setPersisted(true)
                .setRequiredNetwork(networkRequired ? Task.NETWORK_STATE_CONNECTED : Task.NETWORK_STATE_ANY)
                .setRequiresCharging(false)
                .setUpdateCurrent(updateCurrent)
                .build();

        mPrefs.edit().putString(tag, buildJsonData(code, action, data, interval, flex, networkRequired)).apply();

        if(!checkReceiver(action)) BDUtils.logDebugError("BD_TASK", "GcmNetworkManager schedulePeriodicTask(..) NO RECEIVER for action = " + action + " !!!");

        // Check that Google Play services is available, else use AlarmManager
        int status = mGApi.isGooglePlayServicesAvailable(mContext);
        if(status == ConnectionResult.SUCCESS) {
            mScheduler.schedule(task);

            // if we did not get any exception, try to cancel AlarmManager
            cancelAlarm(action);
        }
        return status;
    }

    public void cancelAllTasks() {
        // Clears every stored entry, so rescheduleTasks has nothing to restore afterwards. Alarms
        // are not cancelled here.
        mScheduler.cancelAllTasks(BDTaskService.class);
        mPrefs.edit().clear().apply();
    }

    public void cancelPeriodicTask(String action) {
        cancelTask(action + PERIODIC_SUFIX);
        cancelAlarm(action);
    }

    public void cancelOneOffTask(String action) {
        cancelTask(action + ONE_OFF_SUFIX);
        cancelAlarm(action);
    }

    /**
     * Only the preference entry is checked, not GcmNetworkManager's own state.
     */
    private boolean hasScheduledTask(String tag) {
        return mPrefs.contains(tag);
    }

    private void cancelTask(String tag) {
        BDUtils.logDebugError("BD_TASK", "cancelTask(..) tag = " + tag);

        // A GCM task is cancelled only when it has a stored entry; otherwise nothing is sent to
        // the scheduler.
        if(mPrefs.contains(tag)) {
            mScheduler.cancelTask(tag, BDTaskService.class);
            mPrefs.edit().remove(tag).apply();
            BDUtils.logDebugError("BD_TASK", "cancelTask(..) tag = " + tag + "is contained in prefs");
        }
    }

    private void cancelAlarm(String action) {
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(action).setPackage(mContext.getPackageName());
        // FLAG_NO_CREATE returns null when no matching alarm intent exists, so no new
        // PendingIntent is created just to cancel it.
        PendingIntent pintAlarm = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_NO_CREATE);
        if(null != pintAlarm) am.cancel(pintAlarm);
    }

    /**
     * Builds json this json format:
     *
     * {@code
     * {
     *   code : [int],
     *   data : [string],
     *   action : [string],
     *   interval : [interval],
     *   flex : [flex] or null,
     *   network_required : [true|false]
     * }
     *
     * }
     *
     *
     * @param code
     * @param action
     * @param data
     * @param interval
     * @param flex
     * @param networkRequired
     * @return
     */
    private String buildJsonData(int code, String action, String data, long interval, long flex, boolean networkRequired) {
        final String code_rqst = "code", data_rqst = "data", action_rqst = "action", interval_rqst = "interval",
                flex_rqst = "flex", network_required_rqst = "network_required";
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put(code_rqst, code);
            jsonData.put(data_rqst, data);
            jsonData.put(action_rqst, action);
            jsonData.put(interval_rqst, interval);
            // A null put removes the key, so one-off entries have no "flex". rescheduleTasks uses
            // that absence to skip periodic entries that lack a flex.
            jsonData.put(flex_rqst, (-1 == flex ? null : flex));
            jsonData.put(network_required_rqst, networkRequired);
        } catch(JSONException e) {
            return null;
        }

        return jsonData.toString();
    }

    public String optStringData(String tag) {
        return mPrefs.getString(tag, null);
    }

    private boolean checkReceiver(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        PackageManager packageManager = mContext.getPackageManager();
        boolean isIntentSafe = false;

        List<ResolveInfo> resolveInfo = packageManager.queryBroadcastReceivers(intent, 0);

        if(null == resolveInfo) return isIntentSafe;// if we could not resolve intent, return false
        if(resolveInfo.size() > 1) {
            // More than one receiver for the action within this package is treated as a fatal
            // misconfiguration.
            throw new RuntimeExecutionException(new Throwable("Too many receivers listen after this action = " + "\"" + action + "\""));
        } else if(resolveInfo.size() == 1) {
            isIntentSafe = true;
        }
        return isIntentSafe;
    }

    /**
     * This method is called from {@link com.bd.android.connect.scheduler.BDTaskService#onInitializeTasks()} method
     */
    void rescheduleTasks() {
        BDUtils.logDebugError("BD_TASK", "rescheduleTasks(..)");
        // The snapshot from getAll lets the loop call cancelTask and reschedule, which modify the
        // same preferences while iterating.
        Iterator<String> i = mPrefs.getAll().keySet().iterator();
        while(i.hasNext()) {
            String tag = i.next();

            String taskStringData = optStringData(tag);
            if(null == taskStringData) continue;
            try {
                JSONObject json = new JSONObject(taskStringData);
                int code = json.optInt("code");
                String action = json.optString("action");
                if(action.isEmpty()) continue;
                // A null data value was never stored, so "has" separates a missing payload from an
                // empty one.
                String sentData = (!json.has("data") ? null : json.getString("data"));

                long interval = json.optLong("interval");

                boolean networkRequired = json.optBoolean("network_required");

                // The tag suffix, not the JSON content, decides the task type; entries with
                // neither suffix are skipped.
                if(tag.endsWith(PERIODIC_SUFIX)) {
                    if(!json.has("network_required") ||
                            !json.has("interval") ||
                            !json.has("flex")) continue; //bad data with wrong format
                    reschedulePeriodicTask(code, action, sentData, interval, json.optLong("flex"),
                            networkRequired);
                } else if(tag.endsWith(ONE_OFF_SUFIX)) {
                    // Older one-off entries without "network_required" default to requiring a
                    // network.
                    networkRequired = (!json.has("network_required") || networkRequired);

                    interval = (!json.has("interval"))
                            ? TimeUnit.MINUTES.toSeconds(15)// default interval
                            : interval;

                    rescheduleOneOffTask(code, action, sentData, interval, networkRequired);
                }
            } catch(JSONException e) {
                BDUtils.logDebugError("BD_TASK","rescheduleTasks(..) " + e.getMessage());
            }
        }
    }

    private void reschedulePeriodicTask(int code, String action, String data, long interval, long flex,
                                        boolean networkRequired) {
        String tag = action + PERIODIC_SUFIX;
        // Removing the entry first matters because schedulePeriodicTask with updateCurrent false
        // would otherwise see it and skip scheduling.
        cancelTask(tag);
        schedulePeriodicTask(code, action, data, interval, flex, networkRequired, false);
    }


    /**
     * Reschedules a one-off task.
     *
     * @param action broadcast action; the task tag is this action followed by {@link BDTaskScheduler#ONE_OFF_SUFIX}
     * @param delay one off delay in SECONDS.
     * @param networkRequired true if this task requires connectivity in order to run.
     */
    private void rescheduleOneOffTask(int code, String action, String data, long delay, boolean networkRequired) {
        String tag = action + ONE_OFF_SUFIX;
        cancelTask(tag);
        scheduleOneOffTask(code, action, data, delay, networkRequired);
    }

    /**
     * One-off entries are removed when the task runs, so they are not rescheduled. Periodic
     * entries stay.
     */
    public void removeFromPrefIfOneOff(String tag) {
        if(tag.endsWith(ONE_OFF_SUFIX)) {
            mPrefs.edit().remove(tag).apply();
        }
    }
}
