package de.melteza.mobilesecurity.scan

/**
 * The running scan was cancelled.
 */
object ScanCancelledEvent : ScanEventTypes()
