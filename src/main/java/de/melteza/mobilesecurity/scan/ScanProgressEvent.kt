/*
 * Wraps a ScanProgress value as one kind of ScanEventTypes event.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.ikaruswrapper.scan.ScanProgress

data class ScanProgressEvent(val scanProgress: ScanProgress) : ScanEventTypes()
