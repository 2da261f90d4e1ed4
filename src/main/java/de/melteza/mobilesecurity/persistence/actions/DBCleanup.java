/*
 * Deletes one stored infection on a background thread, passing it to the DAO removal overload for
 * its concrete type; nothing reports back when the deletion finishes.
 */
package de.melteza.mobilesecurity.persistence.actions;

import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Used to clean up the DB by removing an {@link Infection}
 */
public class DBCleanup {

    private final InfectionDao infectionDao;

    public DBCleanup(InfectionDao infectionDao) {
        this.infectionDao = infectionDao;
    }

    public void execute(Infection infection) {
        // Each call starts a fresh single-thread executor and returns before the removal runs.
        Executor executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            if (infection instanceof AppInfection) {
                AppInfection appInfection = (AppInfection) infection;
                infectionDao.remove(appInfection);
            } else {
                FileInfection fileInfection = (FileInfection) infection;
                infectionDao.remove(fileInfection);
            }
        });
    }
}
