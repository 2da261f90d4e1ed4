/*
 * Lets the user choose between application scan and system scan with a radio group, and stores the
 * choice in ScanPreferences. The listener attached in onCreateView writes each new selection.
 * onResume reads the stored type back and checks the matching button, using application scan when
 * no context is attached.
 */
package de.melteza.mobilesecurity.settings.scantype.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.databinding.FragmentSettingsScanTypeBinding
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity2.R
import dagger.android.support.DaggerFragment

class SubSettingsScanTypeFragment : DaggerFragment() {

    private var binding: FragmentSettingsScanTypeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsScanTypeBinding.inflate(inflater, container, false)

        binding?.settingsScanTypeInfo?.apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0)
        }

        // A new ScanPreferences is built from the radio group's context on each change. Ids other
        // than the two scan buttons are ignored.
        binding?.settingsScanTypeRadioGroup?.setOnCheckedChangeListener { radioGroup, id ->
            val prefs = ScanPreferences(radioGroup.context)
            when (id) {
                R.id.settings_scan_type_app_scan -> {
                    prefs.setScanType(ScanType.APPLICATION_SCAN)
                }

                R.id.settings_scan_type_system_scan -> {
                    prefs.setScanType(ScanType.SYSTEM_SCAN)
                }
            }
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        val scanType = context?.let { ScanPreferences(it) }?.getScanType() ?: ScanType.APPLICATION_SCAN
        // Checking a button here can fire the listener above, which writes the same scan type
        // back. Any other scan type leaves the group as it is.
        when (scanType) {
            ScanType.APPLICATION_SCAN -> binding?.settingsScanTypeRadioGroup?.check(R.id.settings_scan_type_app_scan)
            ScanType.SYSTEM_SCAN -> binding?.settingsScanTypeRadioGroup?.check(R.id.settings_scan_type_system_scan)
            else -> {}
        }
    }

    companion object {
        fun newInstance() = SubSettingsScanTypeFragment()
    }
}
