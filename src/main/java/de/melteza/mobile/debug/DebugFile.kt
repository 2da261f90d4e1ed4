/*
 * Decides whether a debug switch is on by checking for a file named enablelogging at the external
 * storage root. exists first needs the storage write permission to be granted. It then hashes the
 * file's bytes with MD5 and compares the result to a fixed constant. A missing permission, a
 * missing or unreadable file, or a different hash all give false, and permission and read errors
 * are logged under Flow.STORAGE.
 */
package de.melteza.mobile.debug

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

import de.melteza.crypto.Hashes
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.io.File
import java.io.FileInputStream

class DebugFile(private val context: Context) {

    companion object {
        private const val DEBUG_FILENAME = "enablelogging"
        private const val DEBUG_FILE_MD5 = "654356db9e720a9034734fbc87c30e1b"
        private const val PERMISSION_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        fun create(context: Context) = DebugFile(context)
    }

    fun exists(): Boolean {
        if (checkPermission()) {
            return isDebugFileTrustable()
        }

        return false
    }

    private fun isDebugFileTrustable() : Boolean {
        return try {
            val externalDebugFile = getDebugFile()

            // The return inside use leaves the method as soon as the stream closes, so the catch
            // runs only when opening or hashing throws.
            FileInputStream(externalDebugFile).use {
                return DEBUG_FILE_MD5 == Hashes.calculateMD5(it)
            }
        }catch (cause: Exception){
            Log.error(Flow.STORAGE, DebugFile::class.java, "Could not read debug enabler file.", cause)
            false
        }
    }

    private fun checkPermission(): Boolean {
        val permissionInfo: Int
        try {
            // An exception from checkSelfPermission is treated like a denied permission.
            permissionInfo = context.checkSelfPermission(PERMISSION_STORAGE)
        } catch (cause: Exception) {
            Log.error(Flow.STORAGE, DebugFile::class.java, "Could not check permission: $PERMISSION_STORAGE", cause)
            return false
        }

        return permissionInfo == PackageManager.PERMISSION_GRANTED
    }

    private fun getDebugFile(): File {
        return File(
                Environment.getExternalStorageDirectory(),
                DEBUG_FILENAME)
    }
}
