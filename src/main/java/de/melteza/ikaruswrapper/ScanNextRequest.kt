/*
 * Runs one step of the engine's scan queue. It takes the oldest request and either scans it or
 * reports that signatures are missing, then calls startScan again. The running flag is set on
 * entry and cleared only when the queue is found empty. A failure during collection or scanning is
 * logged and becomes a ScanError event. When cancellation caused the failure, it becomes an empty
 * ScanFinished event sent from a fresh scope instead.
 */
package de.melteza.ikaruswrapper

import android.content.Context

import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.FileCollector
import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.OnInstallScanRequest
import de.melteza.ikaruswrapper.scan.ScanError
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanNoSignatures
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.scanNextRequest(
    context: Context
) {
    ensureActive()
    // The flag is emitted as true on every step, not only on the first.
    IkarusEngine._scanRunning.emit(true)

    if (IkarusEngine.scanQueue.isEmpty()) {
        Log.info(Flow.SCAN, IkarusEngine.javaClass, "Scan queue finished")
        IkarusEngine._scanRunning.emit(false)
        // A request queued after the check above found the flag still set, so it is taken on here.
        if (IkarusEngine.scanQueue.isNotEmpty() && IkarusEngine._scanRunning.compareAndSet(false, true)) IkarusEngine.startScan(context)
        return
    }
    // Requests are taken first in, first out, from the front of the shared list.
    val request = IkarusEngine.scanQueue.removeAt(0)

    Log.info(
        Flow.SCAN, IkarusEngine.javaClass,
        "Starting scan ${request.scanId}: $request"
    )

    // Without signatures the request is dropped with a ScanNoSignatures event, and the queue still
    // moves on below.
    if (!IkarusEngine.signatureFileExists()) {
        IkarusEngine._events.emit(
            ScanNoSignatures(request.scanId, request)
        )
    } else {
        // A monotonic mark keeps the measured duration unaffected by changes to the wall clock.
        val scanTimer = TimeSource.Monotonic.markNow()
        // Progress starts at 0 of 1 with empty strings, before any files are collected.
        val progress = ScanProgress(request.scanId, request.toScanType(), 0, 1, "", "")
        IkarusEngine.updateScanProgress(progress)
        try {
            // Each branch yields a pair: the files to scan now, and either null or a pair of state
            // flows that scanCollectedFiles receives as its last argument.
            val filesToScan = when (request) {
                is AppScanRequest -> {
                    FileCollector.collectAppScanFiles(context) to null
                }

                is SystemScanRequest -> {
                    // A system scan adds filesystem APKs, collected within this scope.
                    FileCollector.collectAppScanFiles(context) to
                        FileCollector.collectFilesystemApks(this, context)
                }

                is SideLoadScanRequest -> {
                    // No files are scanned up front, and the flows start at true and with a
                    // one-element list from the side-load collector.
                    emptyList<FileToScan>() to Pair(
                        MutableStateFlow(true),
                        MutableStateFlow(
                            listOf(FileCollector.collectSideLoadScanFiles(request))
                        )
                    )
                }

                is OnInstallScanRequest -> {
                    FileCollector.collectOnInstallScanFiles(context, request) to null
                }
            }
            IkarusEngine.scanCollectedFiles(context, request, filesToScan.first, filesToScan.second)
        } catch (exc: Exception) {
            Log.error(
                Flow.SCAN, IkarusEngine.javaClass,
                "Exception during scan",
                exc
            )
            if (!this.isActive) {
                // The current scope is cancelled, so report from a fresh scope
                CoroutineScope(Dispatchers.IO).launch {
                    IkarusEngine._events.emit(
                        ScanFinished(request.scanId, request.toScanType(), 0, 0, 0, emptyList())
                    )
                }
                // Returning here skips the duration log and startScan, so a cancelled scope takes
                // no further requests.
                return
            } else {
                // With the scope still active, the failure is reported and the queue continues
                // below.
                IkarusEngine._events.emit(
                    ScanError(request.scanId, exc)
                )
            }
        }

        // The duration covers collection and scanning, including an attempt that failed.
        val scanDuration = scanTimer.elapsedNow()
        Log.debug(
            Flow.SCAN,
            IkarusEngine.javaClass,
            "${request.toScanType()} took ${scanDuration.toString()}"
        )
    }

    // Reached after every request except the cancelled case, so the next queued request is taken
    // on.
    IkarusEngine.startScan(context)
}
