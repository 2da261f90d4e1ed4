/*
 * Reads all app and file infections from the DAO on a background thread and merges them into one
 * list sorted newest first by firstFound. The list is then delivered to the callback on the main
 * thread.
 */
package de.melteza.mobilesecurity.persistence.actions;

import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Used to retrieve a list with all {@link Infection} stored in the database
 */
public class InfectionsLoader {

    private final InfectionDao infectionDao;
    private final IInfectionsListLoaderCallback callback;

    public InfectionsLoader(InfectionDao infectionDao, IInfectionsListLoaderCallback callback) {
        this.infectionDao = infectionDao;
        this.callback = callback;
    }

    public void execute() {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            List<AppInfection> appInfections = infectionDao.getAppInfections();
            List<FileInfection> fileInfections = infectionDao.getFileInfections();

            // App infections come first, then file infections, before sorting.
            List<Infection> infections = new ArrayList<>(appInfections);
            infections.addAll(fileInfections);

            // Sorts in descending order of firstFound, so values 100, 300 and 200 come out as 300,
            // 200, 100. Ties return 0, and List.sort on an ArrayList is stable, so equal entries
            // keep apps before files.
            infections.sort((o1, o2) -> {
                if (o1.firstFound == o2.firstFound) {
                    return 0;
                } else {
                    return o1.firstFound > o2.firstFound ? -1 : 1;
                }
            });

            // A null callback is tolerated; the loaded list is then dropped.
            handler.post(() -> {
                if (callback != null) {
                    callback.onInfectionsListLoaded(infections);
                }
            });
        });
    }

}
