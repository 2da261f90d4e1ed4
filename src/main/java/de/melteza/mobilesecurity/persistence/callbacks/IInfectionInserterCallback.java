/*
 * Callback that receives an infection after the repository has inserted it.
 */
package de.melteza.mobilesecurity.persistence.callbacks;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

public interface IInfectionInserterCallback {
    void onInfectionInserted(Infection insertedInfection);
}
