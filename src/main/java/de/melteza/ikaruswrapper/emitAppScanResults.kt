/*
 * Starts a concurrent scan of every app in the list, each in its own coroutine in the producer's
 * scope. The shared semaphore limits how many run at once, and the shared counters and infection
 * channel gather progress and results.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.ScanRequest

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal suspend fun emitAppScanResults(
    channel: ProducerScope<IkarusInfection>,
    appsToScan: List<FileToScan>,
    semaphore: Semaphore,
    appsScanned: AtomicInteger,
    currentScan: ScanRequest,
    filesScanned: AtomicInteger,
    filesToScanFlow: StateFlow<List<FileToScan>>?
) {
    // Returns as soon as all coroutines are launched; an empty list launches nothing.
    appsToScan.forEach { scan ->
        channel.launch {
            scanCollectedFile(
                semaphore,
                scan,
                appsScanned,
                currentScan,
                filesScanned,
                appsToScan,
                filesToScanFlow,
                channel
            )
        }
    }


}
