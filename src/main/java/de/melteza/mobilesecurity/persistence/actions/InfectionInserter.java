/*
 * Stores a newly found infection as not ignored on a background thread, but only if the
 * infection's own exists check passes, then reports back on the main thread.
 */
package de.melteza.mobilesecurity.persistence.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionInserterCallback;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Used to insert an {@link Infection} into the database
 */
public class InfectionInserter {

    private final InfectionDao infectionDao;
    private final IInfectionInserterCallback callback;
    /**
     * Held weakly so the inserter does not keep the context alive; get() may return null once the
     * context is collected, and that null is what exists receives.
     */
    private final WeakReference<Context> contextReference;

    public InfectionInserter(WeakReference<Context> contextReference, InfectionDao infectionDao, IInfectionInserterCallback callback) {
        this.infectionDao = infectionDao;
        this.callback = callback;
        this.contextReference = contextReference;
    }

    public void execute(Infection infection) {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Reset before inserting so the stored row starts out not ignored.
            infection.setIgnored(false);
            // An infection for which exists returns false is skipped and nothing is written.
            if (infection.exists(contextReference.get())) {
                if (infection instanceof AppInfection) {
                    AppInfection appInfection = (AppInfection) infection;
                    infectionDao.insert(appInfection);
                } else {
                    FileInfection fileInfection = (FileInfection) infection;
                    infectionDao.insert(fileInfection);
                }
            }
            // The callback fires in both cases, so receiving it does not mean a row was written.
            handler.post(() -> {
                if (callback != null) {
                    callback.onInfectionInserted(infection);
                }
            });
        });
    }

}
