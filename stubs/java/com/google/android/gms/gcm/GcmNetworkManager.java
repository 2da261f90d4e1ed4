// Stand-in for GCM Network Manager (play-services-gcm, not served by the registry). It hands each
// task on to WorkManager (served): unique work named by the task's tag, kept or replaced as the
// task's updateCurrent says, with its network and charging constraints; when the work runs, the
// task's GcmTaskService is started with the tag.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    public void schedule(Task task) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(task.requiredNetwork == Task.NETWORK_STATE_ANY ? NetworkType.NOT_REQUIRED
                        : task.requiredNetwork == Task.NETWORK_STATE_UNMETERED ? NetworkType.UNMETERED : NetworkType.CONNECTED)
                .setRequiresCharging(task.requiresCharging)
                .build();
        Data input = new Data.Builder().putString("service", task.serviceName).putString("tag", task.tag).build();
        WorkManager workManager = WorkManager.getInstance(context);
        if (task instanceof PeriodicTask) {
            PeriodicTask periodic = (PeriodicTask) task;
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(TaskWorker.class,
                    periodic.period, TimeUnit.SECONDS, Math.max(periodic.flex, 1), TimeUnit.SECONDS)
                    .setConstraints(constraints).setInputData(input).addTag(task.serviceName).build();
            workManager.enqueueUniquePeriodicWork(task.tag,
                    task.updateCurrent ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP, request);
        } else {
            OneoffTask oneoff = (OneoffTask) task;
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TaskWorker.class)
                    .setInitialDelay(oneoff.windowStart, TimeUnit.SECONDS)
                    .setConstraints(constraints).setInputData(input).addTag(task.serviceName).build();
            workManager.enqueueUniqueWork(task.tag,
                    task.updateCurrent ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
        }
    }

    public void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        WorkManager.getInstance(context).cancelUniqueWork(tag);
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
        WorkManager.getInstance(context).cancelAllWorkByTag(service.getName());
    }

    /** Starts the task's service with its tag when WorkManager runs the work. */
    public static class TaskWorker extends Worker {
        public TaskWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                    .setClassName(getApplicationContext(), getInputData().getString("service"))
                    .putExtra("tag", getInputData().getString("tag"));
            return getApplicationContext().startService(intent) != null ? Result.success() : Result.failure();
        }
    }
}
