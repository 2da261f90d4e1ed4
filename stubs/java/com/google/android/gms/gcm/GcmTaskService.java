// Stand-in for GCM Network Manager's task service (play-services-gcm, not served): a started
// service that runs each task it is handed (action ACTION_TASK_READY, extra "tag") on a worker
// thread through onRunTask; ACTION_INITIALIZE asks it to schedule its tasks again.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            final String tag = intent.getStringExtra("tag");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onRunTask(new TaskParams(tag));
                    stopSelf(startId);
                }
            }, "GcmTaskService").start();
        } else {
            if (intent != null && SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
                onInitializeTasks();
            }
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
