/*
 * Shows the advanced support preference screen, with a switch that turns detailed logging on or
 * off and an entry that exports the log. onCreatePreferences builds InformationPreferences before
 * wiring the preferences, because the switch reads its initial state from it. Toggling the switch
 * reconfigures LogManager to write to the file from AdvancedLogOptions. Tapping the export entry
 * asks the presenter to encrypt the log and, only if that succeeds, to open a share chooser. The
 * presenter reports failures back through showExportErrorDialog.
 */
package de.melteza.mobilesecurity.information.advancedlogging.view

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.snackbar.Snackbar
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobile.modularlog.core.LogManager
import de.melteza.mobile.packagemanager.AndroidPackageManager
import de.melteza.mobilesecurity.information.InformationPreferences
import de.melteza.mobilesecurity.information.advancedlogging.AdvancedLogOptions
import de.melteza.mobilesecurity.log.LogConfigurator
import de.melteza.mobilesecurity2.R

/**
 * Controller for the advanced support info fragment.
 */
internal class SubInformationAdvancedSupportFragment
/**
 * Creates a new fragment instance.
 */
  : PreferenceFragmentCompat(), SubInformationAdvancedSupportContract.View {

  // The presenter keeps this fragment as its view so it can show the export error dialog.
  private val presenter: SubInformationAdvancedSupportContract.Presenter =
      SubInformationAdvancedSupportPresenter(this)
  private var informationPreferences: InformationPreferences? = null
  private var advancedLoggingSwitchPreference: SwitchPreferenceCompat? = null
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    informationPreferences = InformationPreferences(requireContext())
    addPreferencesFromResource(R.xml.information_advanced_support)
    initAdvancedLogging()
    initSendLogPreference()
  }

  private fun initAdvancedLogging() {
    advancedLoggingSwitchPreference =
        findPreference(
            getString(R.string.information_key_advanced_logging)
        )
    initSwitchPreference()
  }

  private fun initSwitchPreference() {
    advancedLoggingSwitchPreference?.let {
      it.summary = summaryText
      informationPreferences?.let { prefs -> it.isChecked = prefs.isLoggingEnabled }
      it.onPreferenceChangeListener =
          Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any ->
            enableLogging(newValue as Boolean)
            // Returning true lets the switch accept its new checked state once logging has been
            // reconfigured.
            true
          }
    }
  }

  // The placeholder string is compiled as a regex, so every match in the description is replaced
  // with the app name, and regex metacharacters in the placeholder would change what matches.
  private val summaryText: String
    get() = getString(R.string.information_advanced_logging_description)
        .replace(
            getString(R.string._app_name_placeholder).toRegex(),
            getString(R.string._app_name)
        )

  private fun enableLogging(enable: Boolean) {
    // Passes the switch's new value and the plain log file to LogConfigurator and installs the
    // resulting configuration globally in LogManager.
    LogManager.setConfig(
        LogConfigurator.createLogConfiguration(
            enable, AdvancedLogOptions.getLogFile(
            requireContext()
        )
        )
    )
  }

  private fun initSendLogPreference() {
    try {
      findPreference<Preference>(getString(R.string.information_key_send_log))
          ?.setOnPreferenceClickListener { _ ->
            val gDataNewerPackageInstalled =
                context?.let { DebugPackage(AndroidPackageManager(it.packageManager, DefaultBuildVersionAccessor())).isInstalled() }
                ?: false
            // Export is allowed when advanced logging is on or the debug package is installed, and
            // a missing context counts as not installed.
            if (informationPreferences?.isLoggingEnabled == true
                || gDataNewerPackageInstalled
            ) {
              // Sharing starts only after encryption succeeds, since it sends the encrypted file;
              // on failure the presenter has already shown the error dialog.
              if (presenter.encryptLog(
                  requireContext()
              )
              ) {
                presenter.startSendLogIntent(requireContext())
              }
            } else {
              Snackbar.make(
                  requireView(),
                  R.string.activate_advanced_logging_before_export,
                  Snackbar.LENGTH_LONG
              ).show()
            }
            // Returning true marks the click as handled.
            true
          }
    } catch (exception: ClassCastException) {
      Log.error(
          Flow.CORE,
          SubInformationAdvancedSupportFragment::class.java,
          "The parent activity must implement the fragment interactor interface",
          exception
      )
    }
  }

  override fun showExportErrorDialog() {
    AlertDialog.Builder(requireActivity())
        .setPositiveButton(R.string._ok
        ) { dialog, _ -> dialog.dismiss() }
        .setTitle(R.string.information_dialog_error_title_send_log)
        .setMessage(R.string.information_dialog_error_message_send_log)
        .show()
  }
}
