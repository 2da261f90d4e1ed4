/*
 * Carries out the log export for the advanced support screen. encryptLog writes an encrypted copy
 * of the plain log to the encrypted log file, and startSendLogIntent shares that file through a
 * content URI. Both methods log their failures and, when a view is attached, report them through
 * showExportErrorDialog. Callers therefore need only the boolean from encryptLog to decide whether
 * sharing should follow.
 */
package de.melteza.mobilesecurity.information.advancedlogging.view

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import de.melteza.mobile.crypto.FileEncryptor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.information.advancedlogging.AdvancedLogOptions
import de.melteza.mobilesecurity.update.InternalFileProvider
import de.melteza.mobilesecurity2.R

/**
 * Controller to handle the logic for the [SubInformationAdvancedSupportFragment].
 */
internal class SubInformationAdvancedSupportPresenter(
  /**
   * The view.
   */
  private val view: SubInformationAdvancedSupportContract.View?) : SubInformationAdvancedSupportContract.Presenter {

  override fun encryptLog(context: Context): Boolean {
    val logFile = AdvancedLogOptions.getLogFile(context)
    val encryptedLogFile = AdvancedLogOptions.getEncryptedLogFile(context)
    try {
      FileEncryptor.encryptFile(
          logFile.absolutePath, encryptedLogFile.absolutePath, "<LOG_ENCRYPTION_PASSWORD>"
      )
      // Any exception thrown by the encryptor is caught below and becomes false, which makes the
      // fragment skip sharing.
      return true
    } catch (exception: Exception) {
      Log.error(
          Flow.STORAGE,
          SubInformationAdvancedSupportPresenter::class.java,
          "Could not encrypt log.",
          exception
      )
      view?.showExportErrorDialog()
      return false
    }
  }

  override fun startSendLogIntent(context: Context) {
    val encryptedLogFile = AdvancedLogOptions.getEncryptedLogFile(context)
    // FileProvider exposes the internal file as a content URI under the provider authority,
    // because receiving apps cannot read the files directory directly.
    val exportUri = FileProvider.getUriForFile(
        context, InternalFileProvider.authority, encryptedLogFile
    )
    val sendLogIntent = Intent(Intent.ACTION_SEND)
    sendLogIntent.type = "text/plain"
    sendLogIntent.putExtra(Intent.EXTRA_STREAM, exportUri)
    sendLogIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    sendLogIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    InternalFileProvider.grantDefaultIntentPermissionForUri(context, sendLogIntent, exportUri)
    try {
      // The chooser lets the user pick the receiving app; if starting it throws, the error is
      // logged and the dialog shown.
      context.startActivity(
          Intent.createChooser(
              sendLogIntent, context.getString(R.string.information_chooser_title_send_log)
          )
      )
    } catch (exception: Exception) {
      Log.error(
          Flow.STORAGE,
          SubInformationAdvancedSupportPresenter::class.java,
          "Could not send log export intent.",
          exception
      )
      view?.showExportErrorDialog()
    }
  }

}
