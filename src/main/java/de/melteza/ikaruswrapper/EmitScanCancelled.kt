/*
 * Publishes a ScanCancelled event carrying the request's scanId on IkarusEngine's shared events
 * flow.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.scan.ScanCancelled
import de.melteza.ikaruswrapper.scan.ScanRequest

private suspend fun IkarusEngine.emitScanCancelled(currentScan: ScanRequest) {
    IkarusEngine._events.emit(
        ScanCancelled(currentScan.scanId)
    )
}
