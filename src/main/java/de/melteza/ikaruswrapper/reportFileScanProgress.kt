/*
 * Builds the same snapshot as the app variant, except the file flow is required here, so its
 * current list size always counts toward the total.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.ikaruswrapper.scan.ScanRequest

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.StateFlow

internal suspend fun reportFileScanProgress(
    currentScan: ScanRequest,
    filesScanned: AtomicInteger,
    appsScanned: AtomicInteger,
    appsToScan: List<FileToScan>,
    filesToScanFlow: StateFlow<List<FileToScan>>,
    fileToScan: FileToScan
) {
    // Name and package come from the file just handled; e.g. 2 apps and 3 files done, with 4 apps
    // and 6 files listed, reports 5 of 10.
    val progress = ScanProgress(
        currentScan.scanId,
        currentScan.toScanType(),
        filesScanned.get() + appsScanned.get(),
        appsToScan.size + (filesToScanFlow.value.size),
        fileToScan.fileName,
        fileToScan.packageName
    )
    IkarusEngine.updateScanProgress(progress)
}
