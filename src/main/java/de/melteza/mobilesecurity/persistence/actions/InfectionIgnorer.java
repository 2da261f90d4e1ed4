/*
 * Marks an infection as ignored and writes it back through the DAO on a background thread. It then
 * reports the same infection to the callback on the main thread, so the callback sees it only
 * after the update call has returned.
 */
package de.melteza.mobilesecurity.persistence.actions;

import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionIgnorerCallback;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Used to ignore an {@link Infection} stored in the database
 */
public class InfectionIgnorer {

    private final InfectionDao infectionDao;
    private final IInfectionIgnorerCallback callback;

    public InfectionIgnorer(InfectionDao infectionDao, IInfectionIgnorerCallback callback) {
        this.infectionDao = infectionDao;
        this.callback = callback;
    }

    public void execute(Infection infection) {
        Executor executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // execute.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            infection.setIgnored(true);
            if (infection instanceof AppInfection) {
                AppInfection appInfection = (AppInfection) infection;
                infectionDao.update(appInfection);
            } else {
                FileInfection fileInfection = (FileInfection) infection;
                infectionDao.update(fileInfection);
            }

            // A null callback is allowed; the posted task then does nothing.
            handler.post(() -> {
                if (callback != null) {
                    callback.onInfectionIgnored(infection);
                }
            });
        });
    }

}
