/*
 * Resolves the two advanced-logging files, a plain log and an encrypted copy, inside a "log"
 * subdirectory of the app's internal files directory. Each getter creates the directory and file
 * on demand. It logs any creation failure and still returns the File instead of throwing.
 */
package de.melteza.mobilesecurity.information.advancedlogging

import android.content.Context
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.io.File

object AdvancedLogOptions {
  fun getLogFile(context: Context): File {
    val logDirectory = getLogDirectory(context)
    val logFile = File(logDirectory, "gdata_msa.log")
    try {
      // createNewFile leaves an existing file untouched, so repeated calls return the same file
      // without truncating it.
      logFile.createNewFile()
    } catch (exception: Exception) {
      Log.error(
          Flow.STORAGE, AdvancedLogOptions::class.java, "Could not create msa internal logfile.", exception
      )
    }
    return logFile
  }

  fun getEncryptedLogFile(context: Context): File {
    val logDirectory = getLogDirectory(context)
    val encryptedLogFile = File(logDirectory, "GDATASupport.log")
    try {
      encryptedLogFile.createNewFile()
    } catch (exception: Exception) {
      Log.error(
          Flow.STORAGE, AdvancedLogOptions::class.java, "Could not create encrypted logfile.", exception
      )
    }
    return encryptedLogFile
  }

  private fun getLogDirectory(context: Context): File {
    val directory = File(context.filesDir, "log")
    try {
      if (!directory.exists()) {
        // mkdir creates only this one level, and its false return is ignored.
        directory.mkdir()
      }
    } catch (exception: Exception) {
      Log.error(Flow.STORAGE, AdvancedLogOptions::class.java, "Could not create logfile directory.", exception)
    }
    return directory
  }
}
