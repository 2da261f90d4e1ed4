/*
 * Returns the given infection list itself, unfiltered; ResultAnalyzer runs it before the existence
 * check.
 */
package de.melteza.mobilesecurity.scan;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

public class ScanResultFilter {

    public List<Infection> filterInfections(List<Infection> infections) {
        return infections;
    }
}
