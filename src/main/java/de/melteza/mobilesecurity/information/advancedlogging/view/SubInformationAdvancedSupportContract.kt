package de.melteza.mobilesecurity.information.advancedlogging.view

import android.content.Context

/**
 * Contract between the advanced support fragment and its presenter, so that the presenter never
 * touches fragment internals.
 */
internal interface SubInformationAdvancedSupportContract {
  interface Presenter {
    /**
     * Encrypts the current log into a separate encrypted log file.
     * @return Returns true if the encryption was successful
     */
    fun encryptLog(context: Context): Boolean

    /**
     * Starts the intent to send the log as an email or other means of text distribution.
     */
    fun startSendLogIntent(context: Context)
  }

  /**
   * The presenter holds this view as nullable, so every callback must tolerate a missing view.
   */
  interface View {
    /**
     * Called if an error occurred during the log export.
     */
    fun showExportErrorDialog()
  }
}
