package de.melteza.scan;

import de.melteza.scan.enums.EngineType;

/**
 * Receives the raw result of one scan module.
 */
public interface ScanModuleCallback {
    void finished(EngineType engine, ScanResult result);
}
