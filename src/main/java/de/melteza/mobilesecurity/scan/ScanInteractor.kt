/*
 * Starts malware scans on the Ikarus engine and turns finished scan results into stored
 * infections. Scan requests are queued from background IO coroutines. When a scan ends,
 * mapIkarusInfectionsAndSaveThem converts engine infections into FileInfection or AppInfection
 * entries, prunes stored entries the new scan no longer reports and inserts the new ones. It then
 * reloads the filtered list to send a remote report, update ScanPreferences and notify an
 * InfectionHandler. Separately, filterForExistingInfections drops stored infections whose target
 * no longer exists, and saveScanData records the scan statistics.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context

import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.OnInstallScanRequest
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanInteractor(
    private val scanPreferences: ScanPreferences,
    private val scanReportHandler: ScanReportHandler,
    private val infectionsRepository: InfectionsRepository,
) : IScanInteractor {

    // region scan functions

    fun scan(context: Context) {
        // Each call launches in a fresh IO scope that is not kept anywhere, so nothing here awaits
        // or cancels the launched job.
        CoroutineScope(Dispatchers.IO).launch {
            // Any scan type other than APPLICATION_SCAN, such as SYSTEM_SCAN, falls back to a
            // system scan request.
            val scanRequest = if (scanPreferences.getScanType() == ScanType.APPLICATION_SCAN) {
                AppScanRequest(true)
            } else {
                SystemScanRequest(true)
            }
            IkarusEngine.queueScan(context, scanRequest)
        }
    }

    override fun scanOnInstall(context: Context, packageName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            IkarusEngine.queueScan(context, OnInstallScanRequest(packageName, false))
        }
    }

    fun scanOnSideLoad(context: Context, file: File) {
        CoroutineScope(Dispatchers.IO).launch {
            IkarusEngine.queueScan(context, SideLoadScanRequest(file, false))
        }
    }

    fun cancelScan() {
        IkarusEngine.cancelScan()
    }

    // endregion

    // region infections

    fun mapIkarusInfectionsAndSaveThem(context: Context, scanFinished: ScanFinished, callback: InfectionHandler) {
        CoroutineScope(Dispatchers.IO).launch {

            // map new list of infections from ikarus
            val mapped = getMappedInfections(scanFinished.scanType, scanFinished.infections)
            val finishedScanType = scanFinished.scanType
            // Pruning compares against the newly mapped list and is requested before the new
            // entries are inserted.
            removeOutdatedInfections(finishedScanType, mapped)
            mapped.forEach {
                infectionsRepository.insert(it)
            }

            // The report and the detection counter use the repository's filtered list rather than
            // the raw mapped list, so the count can differ from scanFinished.infections.size.
            infectionsRepository.getFilteredInfections(object : IInfectionsListLoaderCallback {
                override fun onInfectionsListLoaded(infectionsList: List<Infection>) {

                    // send the report
                    sendRemoteScanReport(scanFinished.scanType, infectionsList)
                    // Other scan types, such as on-install or side-load scans, leave the stored
                    // total detections as they were.
                    if (finishedScanType == ScanType.SYSTEM_SCAN || finishedScanType == ScanType.APPLICATION_SCAN) {
                        scanPreferences.setLastScanTotalDetections(infectionsList.size)
                    }
                    callback.totalInfectionsOnDevice(infectionsList)
                }
            })
        }
    }

    /**
     * Removes stored infections that are absent from newInfections, matched by Infection equality.
     * An APPLICATION_SCAN removes only AppInfection entries, a SYSTEM_SCAN removes any entry, and
     * other scan types remove nothing. For example, after an application scan, a stored
     * FileInfection that is missing from the new list is kept.
     */
    fun removeOutdatedInfections(scanType: ScanType, newInfections: List<Infection>) {
        infectionsRepository.getInfections(object : IInfectionsListLoaderCallback {
            override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
                infectionsList.forEach {
                    if (!newInfections.contains(it)) {

                        if (scanType == ScanType.APPLICATION_SCAN && it is AppInfection) {
                            infectionsRepository.remove(it)
                            // Skips to the next stored infection; the SYSTEM_SCAN check below
                            // could not match here anyway.
                            return@forEach
                        }

                        if (scanType == ScanType.SYSTEM_SCAN) {
                            infectionsRepository.remove(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * Entries without a package name become FileInfection, all others AppInfection. Both start as
     * malware, not shown and not ignored, with the signature id as a string in detectionNameHash
     * and firstFound set to the current time for each entry.
     */
    private fun getMappedInfections(
        scanType: ScanType,
        infections: List<IkarusInfection>
    ): List<Infection> {
        val mapped = mutableListOf<Infection>()

        infections.forEach { infection ->

            if (infection.packageName == null) {
                mapped.add(
                    FileInfection(
                        detectionName = infection.sigName,
                        detectionNameHash = infection.sigId.toString(),
                        path = infection.path,
                        category = infection.verdict.statusName,
                        isMalware = true,
                        isShownToUser = false,
                        isIgnored = false,
                        scanType = scanType,
                        firstFound = System.currentTimeMillis()
                    )
                )
            } else {
                mapped.add(
                    AppInfection(
                        detectionName = infection.sigName,
                        detectionNameHash = infection.sigId.toString(),
                        path = infection.path,
                        category = infection.verdict.statusName,
                        isMalware = true,
                        isShownToUser = false,
                        isIgnored = false,
                        scanType = scanType,
                        firstFound = System.currentTimeMillis()
                    )
                )
            }
        }

        return mapped.toList()
    }

    fun filterForExistingInfections(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {

            var existingInfections = emptyList<Infection>()
            // The loop below iterates whatever the callback has assigned by then; if the callback
            // has not run, it iterates the initial empty list and removes nothing.
            infectionsRepository.getInfections(object : IInfectionsListLoaderCallback {
                override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
                    existingInfections = infectionsList
                }
            })
            // Any stored infection whose exists(context) check returns false is deleted from the
            // repository.
            existingInfections.forEach {
                if (!it.exists(context)) {
                    infectionsRepository.remove(it)
                }
            }
        }
    }

    fun sendRemoteScanReport(
        scanType: ScanType,
        infections: List<Infection>
    ) {
        scanReportHandler.sendReport(
            scanType = scanType,
            infections = infections
        )
    }

    // endregion

    fun saveScanData(scanFinished: ScanFinished) {
        scanPreferences.setLastScanAppCount(scanFinished.appsScanned)
        scanPreferences.setLastScanFileCount(scanFinished.filesScanned)
        scanPreferences.setLastScanType(scanFinished.scanType)
        // Stores the raw engine infection count, while mapIkarusInfectionsAndSaveThem writes the
        // filtered list size for system and application scans; whichever of the two writes last
        // wins.
        scanPreferences.setLastScanTotalDetections(scanFinished.infections.size)
        scanPreferences.setLastScanTime(System.currentTimeMillis())
    }
}
