/*
 * Builds a progress snapshot for an app scan from the shared counters and passes it to the engine.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.ikaruswrapper.scan.ScanRequest

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.StateFlow

internal suspend fun reportAppScanProgress(
    currentScan: ScanRequest,
    filesScanned: AtomicInteger,
    appsScanned: AtomicInteger,
    appsToScan: List<FileToScan>,
    filesToScanFlow: StateFlow<List<FileToScan>>?,
    fileToScan: FileToScan
) {
    // Done is files plus apps. Total is apps plus the current file list, or apps alone when the
    // flow is null: 3 files and 2 apps done, of 4 apps and 10 files, gives 5 of 14.
    val progress = ScanProgress(
        currentScan.scanId,
        currentScan.toScanType(),
        filesScanned.get() + appsScanned.get(),
        appsToScan.size + (filesToScanFlow?.value?.size ?: 0),
        fileToScan.fileName,
        fileToScan.packageName
    )
    IkarusEngine.updateScanProgress(progress)
}
