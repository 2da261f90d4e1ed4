package de.melteza.ikaruswrapper.scan

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Determines whether a file is of a given type by its extension and, for apks, by its content.
 */
internal object FileTyper {

    private val ACCEPTED_EXCEPTIONS = arrayListOf(
        "error in opening zip file",
        "Not a zip archive",
        "zip file is empty"
    )

    fun isMatch(pathname: File, fileType: FileType): Boolean {
        // At first we are checking the file ending
        if(pathname.name.endsWith(fileType.extension, ignoreCase = true)){
            return true
        }

        // Because the file ending can be overwritten we should check the real content additionally.
        // We start with the first 4 bytes of the file and check for some defined marker words.
        var isRealFile = false
        if (fileType == FileType.APK) {
            // Any exception from the content checks leaves the result false.
            try {
                isRealFile = checkZipFile(pathname)
                if (isRealFile) {
                    isRealFile = checkApk(pathname)
                }
            } catch (e: Exception) {
            }
        }
        return isRealFile
    }

    private fun isExpectedZipError(s: String): Boolean {
        // Substring match on the exception message, so wording changes in the zip library affect
        // the result.
        return ACCEPTED_EXCEPTIONS.any {
            s.contains(it)
        }
    }

    private fun checkApk(file: File?): Boolean {
        if (file == null || !file.exists() || file.isDirectory) {
            return false
        }
        Log.debug(
            flow = Flow.SCAN,
            caller = FileTyper::class.java,
            message = "Checking whether  $file is apk file."
        )
        var zipFile: ZipFile? = null
        return try {
            zipFile = ZipFile(file, ZipFile.OPEN_READ)
            // A zip counts as apk when it has a dex or a manifest entry.
            if (zipFile.getEntry("classes.dex") != null) {
                true
            } else zipFile.getEntry("AndroidManifest.xml") != null
        } catch (e: IOException) {
            // Zip errors other than the accepted ones are treated as a match
            return if(e.message != null && ! isExpectedZipError(e.message!!)) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Log.error(
                flow = Flow.SCAN,
                caller = FileTyper::class.java,
                message = "Failed to check zip entry 'normal way': $file",
                thrown = e
            )
            false
        } finally {
            // Only closed if opening succeeded.
            if (zipFile != null) {
                try {
                    zipFile.close()
                } catch (e: IOException) {
                    Log.error(
                        flow = Flow.SCAN,
                        caller = FileTyper::class.java,
                        message = "Failed to close zipfile: $file",
                        thrown = e
                    )
                }
            }
        }
    }

    private fun checkZipFile(file: File): Boolean {
        try {
            SentryFileInputStream.Factory.create(FileInputStream(file), file).use {
                val test =
                    (it.read() shl 24 or (it.read() shl 16) or (it.read() shl 8) or (it.read()))
                // ZIP local header, end-of-central-directory (empty archive) and spanning
                // signatures.
                return test == 0x504b0304 || test == 0x504b0506 || test == 0x504b0708
            }
        } catch (ex: Exception) {
            Log.debug(
                flow = Flow.SCAN,
                caller = FileTyper::class.java,
                message = ex.toString(),
                thrown = ex
            )
            return false
        }
    }
}
