package de.melteza.mobilesecurity.scan

/**
 * The scan stopped with an error.
 */
data class ScanErrorEvent(val exception: Exception) : ScanEventTypes()
