/*
 * Debug screen that lets a tester trigger anti-theft features by hand: it shows and resets the
 * push token, opens the device lock screen, simulates a SIM change and a low-battery event, and
 * toggles the short low-battery locate interval. The view binding exists only between onCreateView
 * and onDestroyView, and every handler reaches it through null-safe calls, so a callback that
 * arrives after the view is gone leaves the UI untouched.
 */
package de.melteza.mobilesecurity.debugmode.antitheft

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import de.melteza.antitheft.mobilesecuritycenter.location.LocateOnLowBatteryReceiver
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.devicelock.DeviceLockServiceStarter
import de.melteza.mobilesecurity.databinding.FragmentDebugAntiTheftBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class AntiTheftDebugFragment : Fragment() {

    /**
     * Null outside the view lifecycle; cleared in onDestroyView so the fragment does not hold the
     * destroyed view tree.
     */
    private var binding: FragmentDebugAntiTheftBinding? = null

    /**
     * Lazy because requireContext throws before the fragment is attached; the first access happens
     * in onCreateView.
     */
    private val securePreferences by lazy { SecurePreferences.getInstance(requireContext()) }
    private val antiTheftPreferences by lazy { AntiTheftPreferences(requireContext()) }
    private val overdrawPermissionChecker by lazy { OverdrawPermissionChecker(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDebugAntiTheftBinding.inflate(inflater, container, false)
        binding?.editTextPushToken?.setText(securePreferences.getFirebaseToken())
        binding?.buttonDeleteFbToken?.setOnClickListener { deleteFirebaseToken() }
        // The checkbox state is restored before its listener is attached below, so this restore
        // does not write the preference back.
        binding?.cbLowBatteryInterval?.isChecked = antiTheftPreferences.isShortLocateOnLowBatteryInterval()
        binding?.btnTriggerDeviceLockScreen?.setOnClickListener { triggerLockScreen() }
        binding?.btnTriggerSimCardProtection?.setOnClickListener { triggerSimCardProtection() }
        binding?.btnSimulateLowBattery?.setOnClickListener { triggerLowBatteryEvent() }
        binding?.cbLowBatteryInterval?.setOnCheckedChangeListener { _, isChecked ->
            setShorterLowBatteryInterval(isChecked)
        }
        return binding?.root
    }

    private fun deleteFirebaseToken() {
        // Captured up front because the completion callback may run after the fragment is
        // detached, when requireContext would throw.
        val appContext = requireContext().applicationContext
        // The listener runs whether or not the deletion succeeded; the result is never checked.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener {
            // showSnackbar calls requireView, which would throw if the view was destroyed while
            // the deletion was pending.
            if (view != null) showSnackbar("Firebase token deleted, waiting for 10 sec for new tokens")
            FirebaseApp.getInstance().delete()
            FirebaseApp.initializeApp(appContext)
            binding?.editTextPushToken?.setText("")
            // Sleeps 10 seconds off the main thread, then reads the stored token back on the main
            // thread. lifecycleScope cancels this work if the fragment is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                TimeUnit.SECONDS.sleep(10)
                launch(Dispatchers.Main) {
                    binding?.editTextPushToken?.setText(securePreferences.getFirebaseToken())
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showSnackbar(text: String) {
        Snackbar.make(requireView(), text, Snackbar.LENGTH_LONG).show()
    }

    private fun triggerLockScreen() {
        // The lock activity is started only with overlay permission; otherwise the tester sees a
        // snackbar.
        if (overdrawPermissionChecker.isOverDrawPermissionGranted()) {
            // Enables the lock and stores a fixed PIN before the activity starts.
            securePreferences.setMmsDeviceLockEnabled(true)
            securePreferences.setMmsDeviceLockPin("1337")
            DeviceLockServiceStarter(requireContext()).startDeviceLockActivity(null)
        } else {
            showSnackbar("Overdraw permission is not granted!")
        }
    }

    private fun triggerSimCardProtection() {
        val oldSimSerials = listOf("randomSerial", "secondRandomSerial")
        val intent = Intent().apply {
            this.extras?.putString("ss", "")
        }
        // These made-up serials are saved as the stored SIM serials before the handler processes
        // the intent.
        securePreferences.setSimSerials(oldSimSerials)
        SimCardHandler(requireContext()).handleSimCardChangeEvent(intent)
    }

    private fun triggerLowBatteryEvent() {
        val intent = Intent()
        intent.action = Intent.ACTION_BATTERY_LOW
        // The receiver is invoked directly only when both conditions hold; otherwise the snackbar
        // names the first one that is missing.
        if (antiTheftPreferences.isDeviceConnectedToRemoteService()) {
            if (antiTheftPreferences.isBatteryLocationActivated()) {
                LocateOnLowBatteryReceiver().onReceive(requireContext(), intent)
            } else {
                showSnackbar("Locate on low battery is not activated!")
            }
        } else {
            showSnackbar("Device is not connected to MobileSecurityCenter!")
        }
    }

    private fun setShorterLowBatteryInterval(set: Boolean) {
        antiTheftPreferences.setShortLocateOnLowBatteryInterval(set)
    }

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun newInstance(): AntiTheftDebugFragment {
            return AntiTheftDebugFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
