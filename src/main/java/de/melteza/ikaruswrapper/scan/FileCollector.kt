package de.melteza.ikaruswrapper.scan

import android.content.Context
import android.content.pm.PackageManager
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * Collects file from different sources to filter out those, that will get started to get scanned.
 *
 */
internal object FileCollector {

    fun collectAppScanFiles(context: Context): List<FileToScan> {
        val appManager = AndroidPackageManager(context.packageManager)
        // Only the base apk is listed; its file name is taken from sourceDir.
        return appManager.getInstalledApplicationsWithMetaData().map { metaData ->
            // TODO: Add splits (.splitNames) to scan
            FileToScan(metaData.sourceDir, File(metaData.sourceDir).name, metaData.packageName)
        }
    }

    /**
     * Walks the filesystem of all storage roots and collects apk files (or all files, if file type
     * filtering is disabled). Found files are emitted progressively; the first flow turns true once
     * the walk has finished.
     */
    fun collectFilesystemApks(scope: CoroutineScope,context: Context): Pair<StateFlow<Boolean>, StateFlow<List<FileToScan>>> {
        // Returns at once; both flows are filled later by the coroutine launched below.
        val isFinished = MutableStateFlow<Boolean>(false)
        var foundFiles = MutableStateFlow<List<FileToScan>>(listOf())
        val storageRoots = ExternalStorage.getStoragePaths(context)
        val tmpFiles = mutableListOf<FileToScan>()
        scope.launch(Dispatchers.IO) {
            val preferences = IkarusWrapperPreferences(context)
            storageRoots.forEach { root ->
                root
                    .walk()
                    .filter { it.isFile }
                    .filter {
                        // The preference is read again for every file, so changing it mid-walk
                        // affects the remaining files.
                        if (!preferences.shouldFilterFileType) {
                            true
                        } else {
                            FileTyper.isMatch(it, FileType.APK)
                        }
                    }
                    .forEach {
                        Log.verbose(Flow.SCAN, FileCollector::class.java, "Found file: " + it.name)
                        tmpFiles.add(FileToScan(it.absolutePath, it.name, null))
                        // A fresh copy is emitted each time. Re-emitting the same mutable list
                        // would compare equal to the current value, and StateFlow would drop it.
                        foundFiles.emit(tmpFiles.toList())
                    }
            }
            Log.debug(Flow.SCAN, FileCollector::class.java, "Finished walking files")
            // Set only after every root has been walked, so the file list is complete once this is
            // true.
            isFinished.emit(true)
        }
        return Pair(isFinished, foundFiles)
    }

    fun collectSideLoadScanFiles(currentScan: SideLoadScanRequest): FileToScan {
        return FileToScan(currentScan.file.absolutePath, currentScan.file.name, null)
    }

    /**
     * Throws if the package is no longer installed when the scan runs.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun collectOnInstallScanFiles(context: Context, currentScan: OnInstallScanRequest): List<FileToScan> {
        val appManager = AndroidPackageManager(context.packageManager)
        val installedFile = File(appManager.getApplicationInfo(currentScan.packageName).sourceDir)
        // TODO: Add splits (.splitNames) to scan
        return listOf(FileToScan(installedFile.absolutePath, installedFile.name, currentScan.packageName))

    }

}
