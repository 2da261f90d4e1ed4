package de.melteza.mobilesecurity.settings.signatureupdate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.android.support.DaggerFragment
import de.melteza.mobilesecurity.databinding.FragmentSignatureUpdatesBinding
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate
import de.melteza.mobilesecurity2.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubSettingsSignatureUpdateFragment : DaggerFragment() {

    @Inject
    lateinit var trackingInteractor: TrackingInteractor

    @Inject
    lateinit var scanPreferences: ScanPreferences

    @Inject
    lateinit var updateScheduler: SchedulerPeriodicSignaturesUpdate

    @Inject
    lateinit var mdmWorkerStarter: MdmWorkerStarter

    private var binding: FragmentSignatureUpdatesBinding? = null
    private var intervalPickerDialog: IntervalPickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores an interval dialog that was open when the state was saved, keeping the user's
        // unconfirmed picker position.
        savedInstanceState?.let {
            val isDialogShown = it.getBoolean(IS_DIALOG_KEY)
            val restoredSelectionValue = it.getInt(ON_SAVE_SELECTION_VALUE_KEY)
            if (isDialogShown) {
                // The delay lets the fragment reach a state where the dialog can be attached; the
                // dialog itself must be shown on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    // Reopen the dialog on the main thread after a short delay.
                    delay(100)
                    launch(Dispatchers.Main) {
                        showIntervalPickerDialog(restoredSelectionValue)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val isDialogShown = intervalPickerDialog?.isShowing ?: false
        // Saves the picker position, not the stored hours; 0 is used when no dialog was created.
        val selectionValue = intervalPickerDialog?.selectedValue ?: 0
        outState.putBoolean(IS_DIALOG_KEY, isDialogShown)
        outState.putInt(ON_SAVE_SELECTION_VALUE_KEY, selectionValue)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSignatureUpdatesBinding.inflate(inflater, container, false)

        binding?.layoutTextInterval?.setOnClickListener {
            showIntervalPickerDialog()
        }

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        setupSwitches()
        updateSummaries()
    }

    override fun onDestroy() {
        // Sends the current settings once when the screen is destroyed, so all changes made here
        // are reported together.
        mdmWorkerStarter.startOneTimeSendSettingsWorker()
        super.onDestroy()
    }

    private fun updateSummaries() {
        val currentUpdateFrequency = scanPreferences.getPeriodicSignatureUpdateIntervalInHours()
        val initialIntervalName =
            SignatureUpdateInterval.getSignatureUpdateIntervalByIntervalInHours(currentUpdateFrequency)

        // The summary string holds a %s placeholder that is replaced by plain text substitution
        // rather than format arguments.
        val intervalSummary = getString(R.string.settings_signatures_update_interval_summary)
            .replace("%s", getString(initialIntervalName.displayValue))

        binding?.textViewIntervalSummary?.text = intervalSummary
    }

    private fun setupSwitches() {
        val wifiOnlySwitch = binding?.switchWifiOnly

        // The state is set before the listener is attached so restoring it does not trigger a
        // reschedule or tracking event.
        setWifiOnlySwitchState(wifiOnlySwitch)

        // Every toggle reschedules the periodic update so the Wi-Fi condition takes effect
        // immediately.
        wifiOnlySwitch?.setOnCheckedChangeListener { _, b ->
            scanPreferences.setSignaturesUpdateWifiOnly(b)
            updateScheduler.schedule()
            trackingInteractor.trackWifiSettings(
                "switch_wifi_only",
                b
            )
        }
    }

    private fun setWifiOnlySwitchState(wifiOnlySwitch: SwitchMaterial?) {
        wifiOnlySwitch?.isChecked = scanPreferences.isWifiOnlySiganturesUpdateEnabled()
    }

    fun showIntervalPickerDialog(restoredSelectionValue: Int? = null) {
        val title = getString(R.string.settings_signatures_update_interval_title)
        val message = getString(R.string.settings_signatures_update_interval_dialog_message)

        val currentUpdateIntervalRaw = scanPreferences.getPeriodicSignatureUpdateIntervalInHours()
        val currentUpdateInterval =
            SignatureUpdateInterval.getSignatureUpdateIntervalByIntervalInHours(currentUpdateIntervalRaw)

        // Converts stored hours to a picker position, e.g. 72 hours gives index 2.
        val initialSelectedValue = currentUpdateInterval.index

        intervalPickerDialog = IntervalPickerDialog(requireContext())

        intervalPickerDialog?.showIntervalPickerDialog(title, message, initialSelectedValue) { intValue ->
            val selectedIntervalInHours =
                SignatureUpdateInterval.getSignatureUpdateIntervalByIndex(intValue).intervalInHours
            // Save the interval to local preferences
            scanPreferences.setPeriodicSignatureUpdateIntervalInHours(selectedIntervalInHours)
            // Summary is refreshed before rescheduling so the screen reflects the newly stored
            // interval.
            updateSummaries()
            updateScheduler.schedule()
        }

        // Applied after showing so the restored position overrides the value derived from
        // preferences.
        restoredSelectionValue?.let { selectedPosition ->
            intervalPickerDialog?.setSelectedValue(selectedPosition)
        }
    }

    companion object {
        private const val IS_DIALOG_KEY = "IS_DIALOG_SHOWN"
        private const val ON_SAVE_SELECTION_VALUE_KEY = "CURRENT_SIGNATURE_SELECTION"
    }
}
