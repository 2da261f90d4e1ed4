/*
 * Names the two kinds of scan report: periodic, or triggered on install.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

enum class ReportScanType {
    PERIODIC,
    ON_INSTALL
}
