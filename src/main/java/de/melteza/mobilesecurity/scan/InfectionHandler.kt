/*
 * Callback given the infection list after scan results are saved.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.mobilesecurity.scan.results.infection.Infection

interface InfectionHandler {
    fun totalInfectionsOnDevice(list: List<Infection>)
}
