/*
 * Scans one collected app while holding a permit from the shared semaphore. It gives the engine
 * callbacks that count the app, report progress and forward each infection found to the result
 * channel.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.ScanRequest

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Semaphore

internal suspend fun CoroutineScope.scanCollectedFile(
    semaphore: Semaphore,
    scan: FileToScan,
    appsScanned: AtomicInteger,
    currentScan: ScanRequest,
    filesScanned: AtomicInteger,
    appsToScan: List<FileToScan>,
    filesToScanFlow: StateFlow<List<FileToScan>>?,
    channel: ProducerScope<IkarusInfection>
) {
    // The semaphore limits how many scans run at the same time
    semaphore.acquire()
    // Acquire sits outside the try, so release runs only once a permit is actually held.
    try {
        // Throws a cancellation if the scan was cancelled while waiting for a permit; finally
        // still frees the permit.
        ensureActive()
        IkarusEngine.onScanPermitted(scan,
            { appsScanned.addAndGet(1) },
            {
                reportAppScanProgress(
                    currentScan,
                    filesScanned,
                    appsScanned,
                    appsToScan,
                    filesToScanFlow,
                    scan
                )
            }) {
            sendInfection(channel, it)
        }
    } finally {
        semaphore.release()
    }
}
