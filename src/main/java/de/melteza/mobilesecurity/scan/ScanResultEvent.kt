package de.melteza.mobilesecurity.scan

/**
 * Carries whether the scan found an infected app or file.
 */
data class ScanResultEvent(val isInfected: Boolean) : ScanEventTypes()
