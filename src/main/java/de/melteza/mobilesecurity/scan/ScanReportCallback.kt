/*
 * Turns finished scan results into a JSON scan report for the remote management side. scanFinished
 * hands the raw results to ResultAnalyzer only when the device is connected to MDM or to the
 * anti-theft remote service, and the analyzer calls back into handleScanReport. That method maps
 * each app or file infection to an InfectionReport with its path, names, size, detection and a
 * hash from Hashes.calculateSHA256, then wraps the list in a ScanReport. Gson serializes the
 * report, and MdmWorkerStarter starts a worker with the JSON string.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import com.google.gson.Gson
import de.melteza.androidscan.ScanResultCallback
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.data.InfectionType
import de.melteza.kmpLib_mobileRemoteServices.data.ReportScanType
import de.melteza.kmpLib_mobileRemoteServices.report.InfectionReport
import de.melteza.kmpLib_mobileRemoteServices.report.ScanReport
import de.melteza.crypto.Hashes
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.results.AnalyzedScanResult
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.util.AndroidPackageManager
import de.melteza.scan.FullScanResult
import de.melteza.scan.ScanType
import de.melteza.scan.enums.EngineType
import java.io.File

class ScanReportCallback(
  private val context: Context,
  private val corePreferences: CorePreferences,
  private val scanPreferences: ScanPreferences,
  private val resultAnalyzer: ResultAnalyzer,
  private val androidPackageManager: AndroidPackageManager
) : ScanResultCallback {

  override fun getIdentifier(): String = SCAN_CALLBACK_IDENTIFIER_MDM_REPORTS

  override fun scanStarted() {
  }

  override fun updateProgress(progress: Int, phase: String, lastProgressStep: String, engineType: EngineType?) {
  }

  override fun scanFinished(fullScanResult: List<FullScanResult>) {
    // Without either connection nothing is analyzed or sent; a new AntiTheftPreferences is built
    // from the context on each call.
    if (corePreferences.isConnectedToMDM() || AntiTheftPreferences(context).isDeviceConnectedToRemoteService()) {
      // The method reference makes handleScanReport the analyzer's result callback.
      resultAnalyzer.analyze(context, fullScanResult, scanPreferences, this::handleScanReport)
    }
  }

  private fun handleScanReport(analyzedFullScanResults: List<AnalyzedScanResult>) {
    val gson = Gson()
    val infections = mutableListOf<InfectionReport>()
    // Starts as PERIODIC, but it is only sent when the list is non-empty, and then the loop has
    // always overwritten it.
    var reportScanType: ReportScanType = ReportScanType.PERIODIC
    analyzedFullScanResults.forEach {
      // Overwritten on every pass, so the report takes the type of the last result. For
      // [ON_INSTALL_SCAN, periodic] the report says PERIODIC, and for [periodic, SIDE_LOAD_SCAN]
      // it says ON_INSTALL. Side-load scans count as on-install.
      reportScanType =
        if (it.fullScanResult.scanType == ScanType.ON_INSTALL_SCAN || it.fullScanResult.scanType == ScanType.SIDE_LOAD_SCAN) {
          ReportScanType.ON_INSTALL
        } else {
          ReportScanType.PERIODIC
        }
      // Each infection is classified again by its own scan type, so a single entry can differ from
      // the report-level type.
      it.infections.forEach { infection ->
        val infectionReportScanType =
          if (infection.scanType == ScanType.ON_INSTALL_SCAN || infection.scanType == ScanType.SIDE_LOAD_SCAN) {
            ReportScanType.ON_INSTALL
          } else {
            ReportScanType.PERIODIC
          }
        // The when has no else branch, so infections that are neither AppInfection nor
        // FileInfection are left out of the report.
        when (infection) {
          is AppInfection -> {
            // The package name is read once and used for both the size lookup and the report
            // entry.
            val packageName = infection.getPackageName(context)
            infections.add(
              InfectionReport.create(
                InfectionType.APP_INFECTION,
                infection.path,
                "" /* App has no file name */,
                infection.getName(context),
                getPackageSize(packageName),
                packageName,
                infection.detection,
                Hashes.calculateSHA256(infection.path),
                infectionReportScanType
              )
            )
          }
          is FileInfection -> {
            // A file infection's size is the file's length on disk, and File.length gives 0 for a
            // missing file.
            infections.add(
              InfectionReport.create(
                InfectionType.FILE_INFECTION,
                infection.path,
                infection.getName(context),
                "" /* File has no app name */,
                getFileSize(infection),
                "" /* File has no package name */,
                infection.detection,
                Hashes.calculateSHA256(infection.path),
                infectionReportScanType
              )
            )
          }
        }
      }
    }

    // The check is on analyzed results, not on infections, so a scan without infections still
    // sends a report with an empty infection list.
    if (!analyzedFullScanResults.isEmpty()) {
      val scanResultJson = gson.toJson(ScanReport(reportScanType, infections))
      MdmWorkerStarter(context).startScanReportWorker(scanResultJson)
    }
  }

  private fun getFileSize(infection: FileInfection): Long = File(infection.path).length()

  /**
   * Measures the installed APK at publicSourceDir. When the package manager returns no
   * ApplicationInfo, it logs the package and reports size 0 instead of failing.
   */
  private fun getPackageSize(packageName: String): Long {
    val applicationInfo = androidPackageManager.getApplicationInfo(packageName)
    if (applicationInfo == null) {
      Log.error(Flow.MDM, ScanReportCallback::class.java, "Could not read apk size for package: $packageName")
      return 0
    }
    return File(applicationInfo.publicSourceDir).length()
  }

  companion object {
    private const val SCAN_CALLBACK_IDENTIFIER_MDM_REPORTS = "SCAN_CALLBACK_IDENTIFIER_MDM_REPORTS"
  }
}
