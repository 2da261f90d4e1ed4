/*
 * Holds a full scan result together with the list of infections derived from it. Both references
 * are stored as given and returned unchanged, with no copying or null checks.
 */
package de.melteza.mobilesecurity.scan.results;

import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.scan.FullScanResult;

import java.util.List;

public class AnalyzedScanResult {

    private final FullScanResult fullScanResult;
    private final List<Infection> infections;

    public AnalyzedScanResult(final FullScanResult fullScanResult, final List<Infection> infections) {
        this.fullScanResult = fullScanResult;
        this.infections = infections;
    }

    public FullScanResult getFullScanResult() {
        return fullScanResult;
    }

    public List<Infection> getInfections() {
        return infections;
    }
}
