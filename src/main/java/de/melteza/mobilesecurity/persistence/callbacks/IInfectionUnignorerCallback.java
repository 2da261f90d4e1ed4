package de.melteza.mobilesecurity.persistence.callbacks;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface IInfectionUnignorerCallback {
    /**
     * Receives the infection once the repository has stored it as no longer ignored.
     */
    void onInfectionUnignored(Infection unignoredInfection);
}
