/*
 * Receives scan start, UpdateListener progress and the final FullScanResult list, tagged by
 * identifier.
 */
package de.melteza.androidscan

import de.melteza.scan.FullScanResult
import de.melteza.scan.progress.UpdateListener

interface ScanResultCallback : UpdateListener {
    val identifier: String
    fun scanStarted()
    fun scanFinished(results: List<FullScanResult>)
}
