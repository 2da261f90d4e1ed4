/*
 * Receives the infections still present after removal, along with the context and business flag.
 */
package de.melteza.mobilesecurity.scan.results;

import android.content.Context;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

public interface IInfectionRemoverCallback {
    void onInfectionRemovalFinished(Context context, List<Infection> remainingInfections, boolean isBusinessFlavor);
}
