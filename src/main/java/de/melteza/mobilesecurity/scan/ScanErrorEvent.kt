package de.melteza.mobilesecurity.scan

/**
 * The scan engine stopped a scan with this error.
 */
data class ScanErrorEvent(val exception: Exception) : ScanEventTypes()
