/*
 * Builds a JSON scan report from a scan's infections and hands it to the MDM worker, but only when
 * the device is linked to MDM or to the anti-theft remote service. sendReport classifies the scan
 * and each infection as ON_INSTALL or PERIODIC. It turns every app or file infection into an
 * InfectionReport with a size and the result of Hashes.calculateSHA256 on its path. It then
 * serializes a ScanReport with Gson and starts the worker with that string, while the two private
 * helpers supply the sizes.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context

import com.google.gson.Gson

import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.kmpLib_mobileRemoteServices.data.InfectionType
import de.melteza.kmpLib_mobileRemoteServices.data.ReportScanType
import de.melteza.kmpLib_mobileRemoteServices.report.InfectionReport
import de.melteza.kmpLib_mobileRemoteServices.report.ScanReport
import de.melteza.crypto.Hashes
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.util.AndroidPackageManager

import java.io.File

/**
 * Transforms Infections to Infection reports and sends them to the mdm worker.
 */
class ScanReportHandler(
    private val context: Context,
    private val corePreferences: CorePreferences,
    private val androidPackageManager: AndroidPackageManager
) {
    fun sendReport(scanType: ScanType, infections: List<Infection>) {
        // Returns without building anything unless at least one connection holds; the anti-theft
        // preferences are only read when MDM is not connected.
        if (!corePreferences.isConnectedToMDM() && !AntiTheftPreferences(context).isDeviceConnectedToRemoteService()) {
            return
        }

        val gson = Gson()
        val infectionReports = mutableListOf<InfectionReport>()

        // On-install and side-load scans both count as ON_INSTALL for the report as a whole, and
        // every other scan type becomes PERIODIC; for example, a SIDE_LOAD_SCAN yields ON_INSTALL.
        val reportScanType =
            when (scanType == de.melteza.ikaruswrapper.scan.ScanType.ON_INSTALL_SCAN || scanType == de.melteza.ikaruswrapper.scan.ScanType.SIDE_LOAD_SCAN) {
                true -> ReportScanType.ON_INSTALL
                false -> ReportScanType.PERIODIC
            }

        for (infection in infections) {
            // Each infection is classified again by its own scan type, so a PERIODIC report can
            // still hold an ON_INSTALL entry.
            val infectionReportScanType =
                when (infection.scanType == de.melteza.ikaruswrapper.scan.ScanType.ON_INSTALL_SCAN || infection.scanType == de.melteza.ikaruswrapper.scan.ScanType.SIDE_LOAD_SCAN) {
                    true -> ReportScanType.ON_INSTALL
                    false -> ReportScanType.PERIODIC
                }
            // Only AppInfection and FileInfection produce entries; any other Infection subtype is
            // skipped without a log.
            if (infection is AppInfection) {
                val packageName = infection.getPackageName(context)
                // For apps the name goes in the fourth argument and the third is blank, the
                // reverse of the file branch; the package name also gives the APK size.
                infectionReports.add(
                    InfectionReport(
                        InfectionType.APP_INFECTION, infection.path, "",
                        infection.getName(context),
                        getPackageSize(packageName),
                        packageName,
                        infection.getDetection(),
                        Hashes.calculateSHA256(infection.path),
                        infectionReportScanType
                    )
                )
            } else if (infection is FileInfection) {
                // Files have no package, so that argument is blank and the size is the file
                // length.
                infectionReports.add(
                    InfectionReport(
                        InfectionType.FILE_INFECTION,
                        infection.path,
                        infection.getName(context),
                        "",
                        getFileSize(infection), "",
                        infection.getDetection(),
                        Hashes.calculateSHA256(infection.path),
                        infectionReportScanType
                    )
                )
            }
        }

        // An empty infections list still produces and sends a report, with no entries.
        val scanReport = gson.toJson(ScanReport(reportScanType, infectionReports))
        MdmWorkerStarter(context).startScanReportWorker(scanReport)
    }

    /**
     * File.length returns 0 when the file no longer exists, so a deleted file reports size 0.
     */
    private fun getFileSize(fileInfection: FileInfection): Long {
        return File(fileInfection.path).length()
    }

    /**
     * Measures the installed APK through publicSourceDir; when the package manager returns no
     * info, it logs and returns 0 so the report is still sent.
     */
    private fun getPackageSize(packageName: String): Long {
        val applicationInfo = androidPackageManager.getApplicationInfo(packageName)

        if (applicationInfo == null) {
            Log.error(
                Flow.MDM,
                ScanReportHandler::class.java,
                "Could not read apk size for package: $packageName"
            )
            return 0
        }

        return File(applicationInfo.publicSourceDir).length()
    }
}
