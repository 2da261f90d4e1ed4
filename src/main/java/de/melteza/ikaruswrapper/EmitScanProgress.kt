/*
 * Emits a progress update to the engine's shared event flow, first throwing if the scope was
 * cancelled.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.ScanProgress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.emitScanProgress(scanProgress: ScanProgress) {
    ensureActive()
    IkarusEngine._events.emit(scanProgress)
}
