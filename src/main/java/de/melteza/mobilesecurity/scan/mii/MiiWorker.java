/*
 * Runs a single send as a WorkManager job. doWork builds new preference objects, a new Transmitter
 * and a MiiInteractor from the application context, then hands off to sendMii.
 */
package de.melteza.mobilesecurity.scan.mii;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.melteza.mii.Transmitter;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.submodulesupport.ModulePreferences;

public class MiiWorker extends Worker {
    public MiiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        final ModulePreferences modulePreferences = new ModulePreferences(context);
        final ScanPreferences scanPreferences = new ScanPreferences(context);
        final Transmitter transmitter = new Transmitter();
        final MiiInteractor miiInteractor = new MiiInteractor(transmitter, scanPreferences, modulePreferences);
        miiInteractor.sendMii(context);
        // The job reports success once sendMii returns, whatever the transmission's outcome, and
        // does not wait for the stopService callback.
        return Result.success();
    }
}
