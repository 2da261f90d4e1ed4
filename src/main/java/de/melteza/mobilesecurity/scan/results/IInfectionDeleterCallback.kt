/*
 * Receives the infections still remaining after a deletion run, together with an MDM flag.
 */
package de.melteza.mobilesecurity.scan.results

import android.content.Context

import de.melteza.mobilesecurity.scan.results.infection.Infection

interface IInfectionDeleterCallback {

    fun onInfectionDeletionFinished(context: Context, remainingInfections: List<Infection>?, isMDMActivated: Boolean)

}
