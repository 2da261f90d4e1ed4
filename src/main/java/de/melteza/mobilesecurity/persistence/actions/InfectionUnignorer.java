/*
 * Clears the ignored flag of a stored infection and writes it back through the DAO on a background
 * thread, then hands the infection to the callback on the main thread. It mirrors the ignore
 * action with the flag set to false.
 */
package de.melteza.mobilesecurity.persistence.actions;

import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionUnignorerCallback;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Used to unignore an {@link Infection} stored in the database
 */
public class InfectionUnignorer {

    private final InfectionDao infectionDao;
    private final IInfectionUnignorerCallback callback;

    public InfectionUnignorer(InfectionDao infectionDao, IInfectionUnignorerCallback callback) {
        this.infectionDao = infectionDao;
        this.callback = callback;
    }

    public void execute(Infection infection) {
        Executor executor = Executors.newSingleThreadExecutor();
        // Main-looper handler, so the callback reaches the UI thread regardless of the calling
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            infection.setIgnored(false);
            if (infection instanceof AppInfection) {
                AppInfection appInfection = (AppInfection) infection;
                infectionDao.update(appInfection);
            } else {
                FileInfection fileInfection = (FileInfection) infection;
                infectionDao.update(fileInfection);
            }

            // Runs after the update has returned; a null callback makes the posted task a no-op.
            handler.post(() -> {
                if (callback != null) {
                    callback.onInfectionUnignored(infection);
                }
            });
        });
    }

}
