/*
 * Runs once as a WorkManager job. When periodic scanning is switched on in ActionCenterSettings,
 * it enqueues the recurring PeriodicScanWorker, using the interval, time unit and constraints
 * taken from those settings. The periodic request is enqueued as unique work with REPLACE, so each
 * run swaps any existing schedule under that name for a fresh one instead of adding a second. When
 * periodic scanning is off, nothing is scheduled, and an existing periodic job is not cancelled
 * either. Result.c() is returned in both cases.
 */
package de.melteza.mobilesecurity.scan.periodic;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.melteza.mobilesecurity.scanning.ActionCenterSettings;

import java.util.concurrent.TimeUnit;

import shared.core.logging.Logger;
import shared.core.logging.category.LogCategory;

public class OneTimeDelayWorker extends Worker {

    public OneTimeDelayWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        ActionCenterSettings actionCenterSettings = new ActionCenterSettings(context);

        if (!actionCenterSettings.isPeriodicScanEnabled()) {
            return ListenableWorker.Result.c();
        }
        scheduleNextScan(context, actionCenterSettings);

        return ListenableWorker.Result.c();
    }

    private void scheduleNextScan(Context context, ActionCenterSettings actionCenterSettings) {
        int interval = actionCenterSettings.getScanInterval();
        TimeUnit timeUnit = actionCenterSettings.getScanIntervalUnit();
        Constraints constraints = ScheduleUtils.buildConstraints(actionCenterSettings);
        // PeriodicWorkRequest.Builder raises any interval below WorkManager's minimum period of 15
        // minutes to that minimum, so a shorter setting does not produce faster scans.
        PeriodicWorkRequest.Builder scheduledDailyScanBuilder =
                new PeriodicWorkRequest.Builder(PeriodicScanWorker.class, interval, timeUnit)
                        .setConstraints(constraints)
                        .addTag("PERIODIC_WORK_TAG_SCAN");

        // The same string is used as the tag and as the unique work name; REPLACE matches on the
        // name, so changing one string without the other would leave old schedules running
        // alongside.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                        "PERIODIC_WORK_TAG_SCAN",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        scheduledDailyScanBuilder.build());

        Logger.logWithCategory("Next periodic scan scheduled for " + ScheduleUtils.formatNextScanTime(actionCenterSettings),
                LogCategory.SCAN, getClass().getName());
    }
}
