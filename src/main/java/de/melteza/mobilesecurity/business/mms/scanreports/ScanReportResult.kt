/*
 * Carries a plain success flag, false by default, with no JSON key names.
 */
package de.melteza.mobilesecurity.business.mms.scanreports

data class ScanReportResult(
        val scanReportSuccess: Boolean = false
)
