package de.melteza.ikaruswrapper

import android.content.Context

import de.melteza.ikaruswrapper.json.VerdictStatus
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanRequest
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.ikaruswrapper.updatemanager.sha256Checksum
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.emitScanResult(
    scanOutputs: List<IkarusInfection>, context: Context, scanRequest: ScanRequest,
    filesScanned: Int, appsScanned: Int
) {
    ensureActive()

    // errors
    val errorOutputs = scanOutputs.filter { it.errorCode != -1 || it.errors.isNotEmpty() }
    // This mapping only logs each error; the list is passed on unchanged to be counted.
    val scanErrorIds = errorOutputs.map {
        Log.error(
            Flow.SCAN,
            IkarusEngine.javaClass,
            "Got scan error: ${it.errorCode}: ${it.errors}"
        )
        it
    }
    val scanErrorCount = scanErrorIds.count()

    // infections
    val infectedOutputs = scanOutputs.filter { it.verdict == VerdictStatus.INFECTED || it.verdict == VerdictStatus.ADWARE }
    val packageManager = AndroidPackageManager(context.packageManager)
    infectedOutputs.forEach { output ->
        val appName =
            output.packageName?.let { packageName -> packageManager.getApplicationLabel(packageName) }
        val fileName = File(output.path).name
        val packageName = output.packageName
        val detectionName = output.sigName
        // The hash is computed again from disk for every infected path, which only feeds the log
        // line.
        val sha256 = File(output.path).sha256Checksum()
        Log.debug(
            Flow.SCAN, IkarusEngine.javaClass,
            "Found infection: path: ${output.path}, appName: $appName, fileName: $fileName, packageName: $packageName, detectionName: $detectionName, sha256: ${sha256}"
        )
    }

    IkarusEngine._events.emit(
        ScanFinished(
            scanRequest.scanId, scanRequest.toScanType(),
            filesScanned, appsScanned, scanErrorCount, infectedOutputs
        )
    )
}
