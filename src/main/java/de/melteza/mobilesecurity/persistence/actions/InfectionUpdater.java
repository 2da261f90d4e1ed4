/*
 * Marks a list of infections as shown to the user on a background thread, writing back only those
 * whose shown flag changes; no callback signals completion.
 */
package de.melteza.mobilesecurity.persistence.actions;

import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Updates shown status in database
 */
public class InfectionUpdater {

    private final InfectionDao infectionDao;

    public InfectionUpdater(InfectionDao infectionDao) {
        this.infectionDao = infectionDao;
    }

    /**
     * The list is iterated on the worker thread after execute returns, so it should not be changed
     * meanwhile.
     */
    public void execute(List<Infection> infections) {
        Executor executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            if (!infections.isEmpty()) {
                for (Infection infection : infections) {
                    // Already-shown entries cost no write: for three infections with one already
                    // shown, two updates are issued.
                    if (!infection.isShownToUser()) {
                        infection.setShownToUser(true);
                        if (infection instanceof AppInfection) {
                            AppInfection appInfection = (AppInfection) infection;
                            infectionDao.update(appInfection);
                        } else {
                            FileInfection fileInfection = (FileInfection) infection;
                            infectionDao.update(fileInfection);
                        }
                    }
                }
            }
        });
    }

}
