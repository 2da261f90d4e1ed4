/*
 * Callback that receives scan progress for each file and engine.
 */
package de.melteza.scan.progress;

import de.melteza.scan.enums.EngineType;

public interface ProgressReporter {
    void reportScanProgress(int progress, String fileName, EngineType engine);
}
