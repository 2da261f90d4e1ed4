/*
 * Merges the infections of several analyzed scan results into one list with a single entry per
 * path. For each path it keeps the infection with the earliest firstFound. The returned order
 * follows HashMap iteration and is not defined.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.mobilesecurity.scan.results.AnalyzedScanResult
import de.melteza.mobilesecurity.scan.results.infection.Infection

class AnalyzedResultsInfectionJoiner {

    fun joinInfections(analyzedScanResultList: List<AnalyzedScanResult>): List<Infection> {
        val infections = HashMap<String,Infection>()
        analyzedScanResultList.forEach { analyzedScanResult ->
            analyzedScanResult.infections.forEach { infection ->
                if (infections.containsKey(infection.path)) {
                    // The comparison is strict, so on equal firstFound the infection met first is
                    // kept. For example, firstFound 5 then 3 for one path keeps 3.
                    if (infection.firstFound < infections[infection.path]!!.firstFound) {
                        infections[infection.path] = infection
                    }
                } else {
                    infections[infection.path] = infection
                }
            }
        }

        return infections.values.toList()
    }
}
