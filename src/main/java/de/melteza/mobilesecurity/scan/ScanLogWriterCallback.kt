/*
 * Scan result callback that acts only when a scan finishes. It passes the results through
 * ResultAnalyzer, then writes a scan log file for each analyzed result and stores summary counts
 * in ScanPreferences. The stored detection count leaves out filtered entries and entries whose
 * path is marked ignored in the infections database. The start and progress callbacks do nothing.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import de.melteza.androidscan.ScanResultCallback
import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.scan.FullScanResult
import de.melteza.scan.enums.EngineType
import java.io.IOException

class ScanLogWriterCallback(
    private val scanLog: ScanLog,
    private val resultAnalyzer: ResultAnalyzer,
    private val context: Context,
    private val scanPreferences: ScanPreferences,
    private val debugPackage: DebugPackage,
    private val appDatabase: AppRoomDatabase
): ScanResultCallback {

    companion object {
        private const val IDENTIFIER = "SCAN_CALLBACK_IDENTIFIER_SCAN_LOG"
    }

    override fun scanFinished(fullScanResult: List<FullScanResult>) {
        // All work happens in the analyzer's completion lambda, so logs and preferences are
        // written only after the analysis has delivered its results.
        resultAnalyzer.analyze(
            context,
            fullScanResult,
            scanPreferences
        ) {
            // With several results, each one overwrites the same preference counts, so the values
            // from the last result remain.
            it.forEach { analyzedScanResult ->
                val infections = analyzedScanResult.infections
                val scanResult = analyzedScanResult.fullScanResult

                writeScanLog(infections, scanResult)
                // Runs after writeScanLog, so the counts are stored even when writing the log
                // failed with an IOException.
                writeScanResultPreferences(scanResult)
            }
        }
    }

    private fun writeScanResultPreferences(result: FullScanResult) {
        scanPreferences.lastScanAppCount = result.scannedAppsCount
        scanPreferences.lastScanFileCount = result.scannedFilesCount

        // A new repository over the database's infection DAO is built for each result.
        val infectionRepository = InfectionsRepository(appDatabase.infectionDao)
        // lastScanTotalDetections is set only when the repository hands its infections to this
        // lambda, apart from the app and file counts set above.
        infectionRepository.getInfections(context, true) { infections ->
            val newScanTotalDetections = result.foundInfections
                .count { infection -> infection.mainEntry?.isFiltered == false
                        && !databaseHasInfectionIgnored(
                    infections,
                    infection.mainEntry?.packageOrFileName ?: ""
                ) }

            scanPreferences.lastScanTotalDetections = newScanTotalDetections
        }
    }

    /**
     * Only the first stored infection with a matching path is checked. No match, or a match whose
     * isIgnored is false, yields false.
     */
    private fun databaseHasInfectionIgnored(infections: List<Infection>, path: String): Boolean {
        return infections.firstOrNull{ infection ->
            infection.path == path
        }?.isIgnored ?: false
    }

    private fun writeScanLog(infections: List<Infection>, result: FullScanResult) {
        // Packs the scan type, the app and file counts, the needed time, the signature version as
        // text and the exception counts of the BD, GD and OFFLINE engines into one log record.
        val data = ScanLog.Data(
            result.scanType,
            result.scannedAppsCount,
            result.scannedFilesCount,
            result.neededTime,
            result.offlineSignatureVersion.toString(),
            result.getEngineExceptionsOccurred(EngineType.BD).toInt(),
            result.getEngineExceptionsOccurred(EngineType.GD).toInt(),
            result.getEngineExceptionsOccurred(EngineType.OFFLINE).toInt()
        )

        val isDebugPackageInstalled = debugPackage.isInstalled

        try {
            scanLog.write(context, data, infections, isDebugPackageInstalled)
        } catch (exception: IOException) {
            Log.error(Flow.SCAN, ScanLogWriterCallback::class.java, "Could not create scan log!", exception)
        }
    }

    /**
     * The identifier is a constant, so every instance of this callback reports the same value.
     */
    override fun getIdentifier(): String {
        return IDENTIFIER
    }

    override fun scanStarted() {

    }

    override fun updateProgress(progress: Int, name: String?, status: String?, engineType: EngineType?) {

    }
}
