/*
 * Settings screen for a recurring scan. The user can switch it on, pick its interval in days, and
 * limit it to charging or to battery-saving mode. Each user change is written to ScanPreferences,
 * and then the WorkManager schedule is rebuilt through SchedulerPeriodicScan. Switching the scan
 * on needs file access. If that is missing, a disclosure request is launched, and its answer comes
 * back through the "fileAccess" callback registered in onCreate. onResume reloads the switches
 * from the stored values and forces the scan off when permission has been lost.
 */
package de.melteza.mobilesecurity.settings.periodicscan.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import dagger.android.support.DaggerFragment
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.view.NumberPickerDialog
import de.melteza.mobilesecurity.databinding.FragmentPeriodicScanBinding
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class SubSettingsPeriodicScanFragment : DaggerFragment(), NumberPickerDialog.Callback
{
    // Set in onCreateView. Every view access uses safe calls, so calls made before inflation leave
    // the views untouched.
    private var binding: FragmentPeriodicScanBinding? = null

    @Inject
    lateinit var permissionHandler: PermissionHandler
    @Inject
    lateinit var scanPreferences: ScanPreferences

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the handler is in place before any request is launched. The
        // name matched here must equal the tag passed in getPermissionResult; any other name is
        // only logged.
        permissionHandler.registerCallback(this) { callback ->
            when (callback.callbackName)
            {
                "fileAccess" -> {
                    onPermissionsResult(callback.success)
                }
                else ->
                    Log.warn(Flow.PERMISSIONS, javaClass, "Unknown callback: ${callback.callbackName}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = FragmentPeriodicScanBinding.inflate(inflater, container, false)
        binding?.layoutTextIntervalScan?.setOnClickListener {
            showIntervalPickerDialog()
        }
        return binding?.root
    }

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume. The listeners are reassigned each time, replacing the ones set on
        // the previous resume.
        setupSwitches()

        updateTextColor(requireContext())
        updatePeriodicScanSummary()

        // Turn the periodic scan off if the file access permission is missing
        if (!getScanPermissionGranted())
        {
            scanPreferences.setPeriodicScanEnabled(false)
        }
        // Reads the flag after the possible forced write above, so the main switch shows what is
        // actually stored. enablePreferences then writes the same value back and greys out the
        // dependent controls.
        binding?.switchEnablePeriodicScan?.isChecked = scanPreferences.isPeriodicScanEnabled()
        enablePreferences(scanPreferences.isPeriodicScanEnabled())
    }

    private fun setupSwitches()
    {
        // Set switches states
        binding?.switchBatterySaver?.isChecked = scanPreferences.isBatterySavingScanEnabled()
        binding?.switchCharging?.isChecked = scanPreferences.isPeriodicScanOnlyRunWhileCharging()

        // Add listeners
        binding?.switchBatterySaver?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed)
            {
                // The isPressed check skips changes made in code, such as the isChecked
                // assignments in setupSwitches. Only real taps persist a value and reschedule.
                scanPreferences.setBatterySavingScanEnabled(isChecked)
                reschedulePeriodicScan()
            }
        }

        binding?.switchCharging?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed)
            {
                scanPreferences.setPeriodicScanOnlyRunWhileCharging(isChecked)
                reschedulePeriodicScan()
            }
        }

        // A user tap to enable goes on only when permission is already granted. Otherwise the
        // switch is put back off and the scan stays disabled until onPermissionsResult turns it
        // on. Turning the switch off also takes the else branch.
        binding?.switchEnablePeriodicScan?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed)
            {
                // We want to enable the setting, so we have to ask for permissions
                if (isChecked && getPermissionResult())
                {
                    enablePreferences(true)
                    reschedulePeriodicScan()
                }
                else
                {
                    binding?.switchEnablePeriodicScan?.isChecked = false
                    enablePreferences(false)
                    reschedulePeriodicScan()
                }
            }
        }
    }

    private fun getScanPermissionGranted(): Boolean
    {
        // requireContext throws if the fragment is not attached, so this may only run while it is
        // added to an activity.
        return PermissionHandler().checkPermissionGranted(requireContext(), FileAccessRequest())
    }

    private fun getPermissionResult(): Boolean
    {
        if (getScanPermissionGranted())
        {
            return true
        }
        else
        {
            // Ask for file access permissions
            PermissionHandler().requestDisclosurePermission(
                findNavController(),
                FileAccessRequest(),
                "fileAccess"
            )
            // Returns false right after launching the request. A grant arrives later through the
            // callback registered in onCreate, not through this return value.
            return false
        }
    }

    private fun enablePreferences(enabled: Boolean)
    {
        // Persists the flag as well as the view states, so callers do not write it separately.
        scanPreferences.setPeriodicScanEnabled(enabled)
        binding?.switchBatterySaver?.isEnabled = enabled
        binding?.switchCharging?.isEnabled = enabled
        binding?.layoutTextIntervalScan?.isEnabled = enabled

        // Runs last because the colours are chosen from the flag just stored.
        updateTextColor(requireContext())
    }

    private fun onPermissionsResult(success: Boolean)
    {
        // On Permission Granted set the preference to true and enable the content setting
        if (success)
        {
            // Only a grant is acted on. On denial, the switch stays off as the listener left it.
            binding?.switchEnablePeriodicScan?.isChecked = true
            enablePreferences(true)
            reschedulePeriodicScan()
        }
    }

    private fun reschedulePeriodicScan()
    {
        // A new scheduler is built on each call. It is invoked after every preference write so it
        // receives the updated values.
        SchedulerPeriodicScan(scanPreferences, WorkManager.getInstance(requireContext())).schedule()
    }

    private fun updatePeriodicScanSummary()
    {
        // A stored 0 gives an empty summary. Any other value, for example 7, replaces each "%s" in
        // the resource text with "7".
        val days = scanPreferences.getPeriodicScanInterval()

        // Show summary only if there are days selected
        val summary = if (days != 0)
        {
            // Get the String containing a placeholder
            val originalText = getString(R.string.settings_periodic_scan_interval_summary)

            // Replace every occurrence of the placeholder with days
            val summary = originalText.replace("%s", days.toString())
            summary
        } else {
            ""
        }

        // Apply the summary to the TextView
        binding?.textViewIntervalSummaryScan?.text = summary
    }

    private fun showIntervalPickerDialog()
    {
        val title = getString(R.string.settings_periodic_scan_interval_title)
        val optionalMessage = getString(R.string.settings_periodic_scan_interval_dialog_message)
        // Maps the stored interval back to a picker position. The code looks for the IntervalDays
        // entry whose getActionCenterValue equals the stored interval and takes its getValue.
        // lastOrNull keeps the last match, and 0 is used when nothing matches.
        var selectedPosition = NumberPickerDialog.IntervalDays.entries.filter {
            it.getActionCenterValue() == scanPreferences.getPeriodicScanInterval()
        }.map { it.getValue() }.lastOrNull()?: 0

        // Positions 0 to 4 are offered. A chosen position with no IntervalDays entry of that
        // getValue is ignored by onSetValue.
        NumberPickerDialog.newInstance(
            title,
            optionalMessage,
            selectedPosition,
            0,
            4,
            this
        ).show(requireActivity().supportFragmentManager, NumberPickerDialog::class.java.name)
    }

    // Turns a picker position back into a stored interval. For example, moving from 1 to 3 stores
    // the getActionCenterValue of the entry whose getValue is 3, then refreshes the summary and
    // reschedules. An unchanged value returns early, so nothing is rewritten or rescheduled.
    override fun onSetValue(numberPicker: NumberPicker, oldValue: Int, newValue: Int)
    {
        // Skip if the values are the same
        if (oldValue == newValue)
        {
            return
        }

        for (days in NumberPickerDialog.IntervalDays.entries)
        {
            if (days.getValue() == newValue)
            {
                scanPreferences.setPeriodicScanInterval(days.getActionCenterValue())
                updatePeriodicScanSummary()
                reschedulePeriodicScan()
            }
        }
    }

    private fun updateTextColor(context: Context)
    {
        // Colours follow the stored flag rather than the switch state, so the flag must be written
        // before this runs.
        if (scanPreferences.isPeriodicScanEnabled())
        {
            val textColorTitle = ContextCompat.getColor(context, R.color.sub_setting_scan_title)
            val textColorDescription = ContextCompat.getColor(context, R.color.sub_setting_scan_description)

            binding?.textViewIntervalTitleScan?.setTextColor(textColorTitle)
            binding?.textViewIntervalSummaryScan?.setTextColor(textColorDescription)

            binding?.switchCharging?.setTextColor(textColorTitle)
            binding?.textViewChargingSummary?.setTextColor(textColorDescription)

            binding?.switchBatterySaver?.setTextColor(textColorTitle)
            binding?.textViewBatterySummary?.setTextColor(textColorDescription)
        }
        else
        {
            val textColor = ContextCompat.getColor(context, R.color.sub_setting_element_disabled)

            binding?.textViewIntervalTitleScan?.setTextColor(textColor)
            binding?.textViewIntervalSummaryScan?.setTextColor(textColor)

            binding?.switchCharging?.setTextColor(textColor)
            binding?.textViewChargingSummary?.setTextColor(textColor)

            binding?.switchBatterySaver?.setTextColor(textColor)
            binding?.textViewBatterySummary?.setTextColor(textColor)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from injection and the stored preferences.
         */
        fun newInstance() = SubSettingsPeriodicScanFragment()
    }
}
