package de.melteza.ikaruswrapper.scan

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import java.io.File

object ExternalStorage {
    /**
     * Returns the root directories of all storage volumes that currently exist.
     * On older Android versions the roots are derived from the application-specific
     * external files directories by stripping the package-specific suffix.
     */
    fun getStoragePaths(context: Context): List<File> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 on, volumes whose directory is null are dropped.
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            storageManager.storageVolumes.mapNotNull { it.directory }
        } else {
            // Entries for unavailable volumes can be null, so they are filtered out. For example,
            // "/storage/emulated/0/Android/data/<package>/files" becomes "/storage/emulated/0".
            context.getExternalFilesDirs("")
                .filterNotNull()
                    .map { it.absolutePath }
                    .map { it.replace("/Android/data/" + context.packageName + "/files", "") }
                    .map { File(it) }
        }
            .filter { it.exists() }
    }
}
