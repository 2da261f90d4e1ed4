/*
 * Serializable report pairing a ReportScanType with a list of InfectionReport entries, both types
 * also needing to be serializable.
 */
package de.melteza.kmpLib_mobileRemoteServices.report

import de.melteza.kmpLib_mobileRemoteServices.data.ReportScanType
import kotlinx.serialization.Serializable

@Serializable
data class ScanReport(val scanType: ReportScanType,val infections : List<InfectionReport>)
