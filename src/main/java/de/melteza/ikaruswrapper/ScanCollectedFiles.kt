/*
 * Scans the given apps and then the collected files for infections, and passes the combined
 * results and both counters to IkarusEngine.updateScanResult. The app phase runs first, and toList
 * suspends until every app result is in. The function then waits for the boolean flow to turn true
 * and scans the file list with one coroutine per entry. Both phases share one semaphore and the
 * two counters. A null filesToScan skips the wait and the file phase.
 */
package de.melteza.ikaruswrapper

import android.content.Context
import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.ScanRequest
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal suspend fun CoroutineScope.scanCollectedFiles(
    filesToScan: Pair<StateFlow<Boolean>, StateFlow<List<FileToScan>>>?,
    context: Context,
    scanRequest: ScanRequest,
    apps: List<FileToScan>,
) {
    // Leave two cores free, but always allow at least two parallel scans
    val cores = max(Runtime.getRuntime().availableProcessors() - 2, 2)
    // With 8 processors this gives 6 permits; with 3 it gives max(1, 2) = 2.
    val semaphore = Semaphore(cores)
    // Both counters go to the app and file phases, and their final values go to updateScanResult.
    val filesCounter = AtomicInteger(0)
    val appsCounter = AtomicInteger(0)
    val fileFlow = filesToScan?.first
    val fileListFlow = filesToScan?.second
    val appResult = channelFlow {
        emitAppScanResults(this, apps, semaphore, appsCounter, scanRequest, filesCounter, fileListFlow)
    }.filterNotNull()
        .toList()
    // Wait until file collection has finished before scanning the files
    fileFlow?.first { it }
    val files = channelFlow {
        // The list is read once, after collection has finished, so entries added later are not
        // scanned.
        val initial = fileListFlow?.value
        if (initial != null) {
            for (entry in initial) {
                launch {
                    // Each entry gets its own coroutine at once, but the permit limits how many
                    // scans run together. The finally block releases the permit even on failure or
                    // cancellation.
                    semaphore.acquire()
                    try {
                        // Stops before scanning if the flow was cancelled while this coroutine
                        // waited for a permit.
                        ensureActive()
                        IkarusEngine.onScanPermitted(
                            fileToScan = entry,
                            itemDone = {
                                filesCounter.incrementAndGet()
                            },
                            itemDoneCallback = {
                                reportFileScanProgress(scanRequest, filesCounter, appsCounter, apps, fileListFlow!!, entry)
                            },
                            infectionLoaded = {
                                this@channelFlow.send(it)
                            }
                        )
                    } finally {
                        semaphore.release()
                    }
                }
            }
        }
    }.filterNotNull()
        .toList()
    // App infections come before file infections in the list passed on.
    val result = mutableListOf<IkarusInfection>()
    result.addAll(appResult)
    result.addAll(files)
    IkarusEngine.updateScanResult(context, scanRequest, result, filesCounter.get(), appsCounter.get())
}
