/*
 * Schedules the update check worker through WorkManager, either once or every day, in both cases
 * only while a network is connected and storage is not low. Each kind runs under its own unique
 * name, so they do not replace each other.
 */
package de.melteza.mobilesecurity.update;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class UpdateCheckWorkerStarter {

    public static void start24hPeriodicUpdateCheckWorker(Context context, int delayInSec) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(UpdateCheckWorker.class, 1, TimeUnit.DAYS)
                        .setConstraints(constraints)
                        .setInitialDelay(delayInSec, TimeUnit.SECONDS)
                        .addTag("UPDATE_CHECK_PERIODIC")
                        .build();
        // With the UPDATE policy, a repeated call changes the settings of the existing daily job
        // instead of enqueuing a second one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("UPDATE_CHECK_PERIODIC", ExistingPeriodicWorkPolicy.UPDATE, workRequest);
    }

    public static void startOneTimeUpdateCheckWorker(Context context, int delayInSec) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdateCheckWorker.class)
                .setConstraints(constraints)
                .addTag("UPDATE_CHECK_SINGLE")
                .setInitialDelay(delayInSec, TimeUnit.SECONDS)
                .build();
        // KEEP drops the new request while one with the same name is still pending or running, so
        // calling again does not restart its delay.
        WorkManager.getInstance(context).enqueueUniqueWork("UPDATE_CHECK_SINGLE", ExistingWorkPolicy.KEEP, workRequest);
    }
}
