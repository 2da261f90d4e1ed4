/*
 * Callback that receives the list of stored infections once loaded.
 */
package de.melteza.mobilesecurity.persistence.callbacks

import de.melteza.mobilesecurity.scan.results.infection.Infection

interface IInfectionsListLoaderCallback {
    fun onInfectionsListLoaded(infectionsList: List<Infection>)
}
