package de.melteza.mobilesecurity.persistence.callbacks;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface IInfectionIgnorerCallback {
    /**
     * Receives the infection once the repository has stored it as ignored.
     */
    void onInfectionIgnored(Infection ignoredInfection);
}
