/*
 * Lets the user change the app-lock PIN and turn biometric unlock on or off. Three text watchers
 * set two flags: correctPin means the current-PIN field matches the stored PIN, and pinCompared
 * means the new and confirm fields hold the same text of at least 4 characters. The biometrics
 * switch can open a prompt, and biometricsDialogRunning stays true until the prompt answers. Every
 * change ends in updateSaveButtonState, which enables the save button from isFormValid. saveNewPIN
 * checks the form again, stores the PIN and switch state, then pops the back stack.
 */
package de.melteza.mobilesecurity.settings.appcontrol

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import de.melteza.AppControlPreferences
import de.melteza.biometrics.BiometricsDialog
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentSettingsAppcontrolPinBinding
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * SubSettingsAppControlPINFragment
 * Is there to show and manipulate the applock password.
 */
class SubSettingsAppControlPINFragment : DaggerFragment() {

    /**
     * Holds the stored PIN that the current-PIN field is checked against and that saveNewPIN
     * overwrites.
     */
    @Inject
    lateinit var securePreferences: SecurePreferences
    /**
     * Null until onCreateView runs; every access uses safe calls, so UI updates made before then
     * do nothing.
     */
    private var binding: FragmentSettingsAppcontrolPinBinding? = null
    /**
     * Set only when the current-PIN field has at least 4 characters and equals the stored PIN;
     * cleared on every edit of that field.
     */
    private var correctPin: Boolean = false
    /**
     * Set only when the new and confirm fields are equal with at least 4 characters; cleared on
     * every edit of either field.
     */
    private var pinCompared: Boolean = false
    /**
     * setBiometricsSwitchState dereferences this with !!, so it must be assigned before
     * initBiometricsSwitch runs.
     */
    private var appControlPreferences: AppControlPreferences? = null
    /**
     * True while a prompt opened from the switch awaits a result; isFormValid refuses to save
     * during that time.
     */
    private var biometricsDialogRunning = false

    /**
     * Creates and initializes the view of the fragment
     * @param inflater the layout inflater
     * @param container the parent container
     * @param savedInstanceState the possible earlier instance state
     * @return the inflated view
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment framework attaches the returned view
        // itself.
        binding =
            FragmentSettingsAppcontrolPinBinding.inflate(inflater, container, false)
        appControlPreferences = AppControlPreferences(requireContext())
        // Listeners are added before the switch gets its initial state, so setting isChecked in
        // the next step fires the switch listener; isPressed is false then, so it only refreshes
        // the save button.
        addListener()
        initBiometricsSwitch()
        return binding?.root
    }

    private fun initBiometricsSwitch() {
        // The switch is hidden only when there is no hardware; with hardware but nothing enrolled
        // it stays visible and isBiometricsEnrolled handles that case when the user taps it.
        hideBiometricsSwitch()
        setBiometricsSwitchState()
    }

    private fun setBiometricsSwitchState() {
        // Shows the saved choice; isFormValid compares the switch against this same stored value
        // to see whether it changed.
        binding?.switchSettingsAppcontrolBiometrics?.isChecked =
            appControlPreferences!!.isBiometricsEnabled()
    }

    private fun hideBiometricsSwitch() {
        if (isBiometricHardwareNotAvailable()) {
            binding?.switchSettingsAppcontrolBiometrics?.visibility = View.GONE
            binding?.textViewBiometricsDescription?.visibility = View.GONE
        }
    }

    private fun isBiometricHardwareNotAvailable(): Boolean {
        val biometricManager = BiometricManager.from(requireContext())
        // Only BIOMETRIC_ERROR_NO_HARDWARE counts as missing; any other result, including success,
        // returns false.
        return biometricManager.canAuthenticate(
            BIOMETRIC_STRONG or BIOMETRIC_WEAK
        ) == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
    }

    /**
     * Adds listeners to all needed views
     */
    private fun addListener() {
        addActualPinListener()
        addNewPinListener()
        addConfirmPinListener()
        addBiometricsSwitchListener()

        binding?.btnSettingsAppControlSave?.setOnClickListener { saveNewPIN() }
    }

    private fun addBiometricsSwitchListener() {
        // The listener also runs when the code sets isChecked, so it checks isPressed to find real
        // taps.
        binding?.switchSettingsAppcontrolBiometrics?.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed) {
                if (checked) {
                    if (isBiometricsEnrolled()) {
                        // Disabling the switch and raising the flag keep saving blocked until one
                        // of the callbacks below answers.
                        binding?.switchSettingsAppcontrolBiometrics?.isEnabled = false
                        biometricsDialogRunning = true
                        val biometricsDialog = BiometricsDialog(requireActivity())
                        val biometricPromptAuthenticationCallback =
                            object : BiometricPrompt.AuthenticationCallback() {
                                override fun onAuthenticationError(
                                    errorCode: Int, errString: CharSequence
                                ) {
                                    super.onAuthenticationError(errorCode, errString)
                                    onBiometricError(errorCode, errString)
                                }

                                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                    super.onAuthenticationSucceeded(result)
                                    onBiometricSucceeded()
                                }
                            }
                        // The outcome returns through the callback: an error unchecks the switch
                        // in onBiometricError, and success leaves it checked so saveNewPIN stores
                        // it.
                        biometricsDialog.showDialog(
                            biometricCallback = biometricPromptAuthenticationCallback,
                            title = getString(R.string.app_control),
                            subTitle = getString(R.string.setup_biometrics_switch_text),
                            negativeButtonText = getString(R.string._cancel)
                        )
                    } else {
                        val errorMessage =
                            getString(R.string.appcontrol_setup_biometrics_error)
                        // Reuses the prompt error path. ERROR_UNABLE_TO_PROCESS is not the cancel
                        // code, so the snackbar is shown, and the switch and flags are reset.
                        onBiometricError(
                            BiometricPrompt.ERROR_UNABLE_TO_PROCESS,
                            errorMessage
                        )
                        binding?.switchSettingsAppcontrolBiometrics?.isChecked = false
                    }
                }
            }
            // Runs for every change, including code-driven ones and turning the switch off.
            updateSaveButtonState()
        }
    }

    fun onBiometricError(errorCode: Int, errString: CharSequence) {
        // Does nothing once the fragment is detached; inside apply, getString resolves on the
        // activity.
        activity?.apply {
            var errorString = errString.toString()
            // An empty error text from the prompt falls back to the generic setup message.
            if (errorString.isEmpty()) {
                errorString = getString(R.string.appcontrol_setup_biometrics_error)
            }
            // ERROR_NEGATIVE_BUTTON comes from the cancel button, so no snackbar is shown, but the
            // switch is still reset below.
            if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                Snackbar.make(requireView(), errorString, Snackbar.LENGTH_LONG).show()
            }
            biometricsDialogRunning = false
            binding?.switchSettingsAppcontrolBiometrics?.isEnabled = true
            // This unchecking is not a press, so the switch listener only updates the button and
            // opens no new prompt.
            binding?.switchSettingsAppcontrolBiometrics?.isChecked = false
            updateSaveButtonState()
        }
    }

    private fun isBiometricsEnrolled(): Boolean {
        // BIOMETRIC_SUCCESS requires hardware and at least one enrolled strong or weak biometric.
        val hasEnrolledBiometrics = BiometricManager.from(requireContext()).canAuthenticate(
            BIOMETRIC_STRONG or BIOMETRIC_WEAK
        ) == BiometricManager.BIOMETRIC_SUCCESS
        return hasEnrolledBiometrics
    }

    /**
     * Leaves the switch checked and only unblocks it; nothing is saved until the save button is
     * pressed.
     */
    fun onBiometricSucceeded() {
        activity?.apply {
            biometricsDialogRunning = false
            binding?.switchSettingsAppcontrolBiometrics?.isEnabled = true
            updateSaveButtonState()
        }
    }

    /**
     * Adds a listener to the actual PIN field.
     * Checks with at least 4 digits if the entered passsword also matches the one stored in the preferences.
     */
    private fun addActualPinListener() {
        binding?.editTextEnterOldPin?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // onTextChanged runs before afterTextChanged for each edit, so the flag is cleared
                // first and only set again if the new text matches.
                correctPin = false
                updateSaveButtonState()
            }

            override fun afterTextChanged(s: Editable) {
                // Text such as "123" shows the length error; once it reaches "1234" it is compared
                // with the stored PIN.
                if (s.length >= 4) {
                    // Clears the old error first; checkPinCodeFromPreferences sets the wrong-PIN
                    // error again if the text does not match.
                    binding?.textInputLayoutSettingsOldPin?.isErrorEnabled = false
                    checkPinCodeFromPreferences(s.toString())
                } else {
                    binding?.textInputLayoutSettingsOldPin?.error =
                        getString(R.string.subsettings_appcontrol_pin_error)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    /**
     * Adds a listener to the new PIN field.
     * Calls the compare function with at least 4 digits and checks for same written values.
     */
    private fun addNewPinListener() {
        binding?.editTextEnterNewPin?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same reset pattern as the current-PIN field: every edit clears the flag until
                // comparePins confirms again.
                pinCompared = false
                updateSaveButtonState()
            }

            override fun afterTextChanged(s: Editable) {
                // Compares as soon as this field has 4 characters, even if the confirm field is
                // shorter, which shows the mismatch error until both agree.
                if (s.length >= 4) {
                    comparePins()
                } else if (s.isEmpty() && binding?.editTextConfirmPin?.text.toString()
                        .isEmpty()
                ) {
                    // With both fields empty the user keeps the old PIN, so both errors are
                    // cleared; isFormValid can then still allow saving a biometrics change.
                    binding?.textInputLayoutSettingsConfirmPin?.isErrorEnabled = false
                    binding?.textInputLayoutSettingsNewPin?.isErrorEnabled = false
                } else {
                    // Only one field is non-empty and it is shorter than 4 characters.
                    binding?.textInputLayoutSettingsNewPin?.error =
                        getString(R.string.subsettings_appcontrol_pin_error)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    /**
     * Adds a listener to the confirmation PIN field.
     * Calls the compare function with at least 4 digits and checks for same written values.
     */
    private fun addConfirmPinListener() {
        binding?.editTextConfirmPin?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                pinCompared = false
                updateSaveButtonState()
            }

            override fun afterTextChanged(s: Editable) {
                // Mirrors the new-PIN watcher with the roles of the two fields swapped.
                if (s.length >= 4) {
                    comparePins()
                } else if (s.isEmpty() && binding?.editTextEnterNewPin?.text.toString()
                        .isEmpty()
                ) {
                    binding?.textInputLayoutSettingsConfirmPin?.isErrorEnabled = false
                    binding?.textInputLayoutSettingsNewPin?.isErrorEnabled = false
                } else {
                    // Here the length error goes on the confirm field instead of the new field.
                    binding?.textInputLayoutSettingsConfirmPin?.error =
                        getString(R.string.subsettings_appcontrol_pin_error)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    /**
     * Calls this function if the length of any of both password is 4 at lest.
     * Compares the entered passwords and prompts for errors.
     */
    private fun comparePins() {
        // Equal strings have equal length, so the caller's 4-character check on one field is
        // enough; for example "1234" against "123" marks both fields, while "1234" against "1234"
        // sets pinCompared.
        if (binding?.editTextEnterNewPin?.text.toString() != binding?.editTextConfirmPin?.text.toString()) {
            binding?.textInputLayoutSettingsConfirmPin?.error =
                getString(R.string.app_control_settings_pin_not_equal)
            binding?.textInputLayoutSettingsNewPin?.error =
                getString(R.string.app_control_settings_pin_not_equal)
        } else {
            binding?.textInputLayoutSettingsNewPin?.isErrorEnabled = false
            binding?.textInputLayoutSettingsConfirmPin?.isErrorEnabled = false
            pinCompared = true
        }
        updateSaveButtonState()
    }

    /**
     * Checks if the entered actual password matches the stored one in the preferences.
     * @param text The actual password written in the actual field.
     */
    private fun checkPinCodeFromPreferences(text: String) {
        // Exact string comparison with the PIN read from secure preferences.
        if (securePreferences.getAppLockScreenPin() == text) {
            correctPin = true
        } else {
            // correctPin stays false because the preceding onTextChanged already cleared it.
            binding?.textInputLayoutSettingsOldPin?.error =
                getString(R.string.app_control_wrong_pin)
        }
        updateSaveButtonState()
    }

    private fun updateSaveButtonState() {
        binding?.btnSettingsAppControlSave?.isEnabled = isFormValid()
    }

    private fun isFormValid(): Boolean {
        // True only when both new-PIN fields are empty.
        val isPasswordEmpty = binding?.editTextEnterNewPin?.text?.isEmpty() == true &&
                binding?.editTextConfirmPin?.text?.isEmpty() == true
        // True when the switch still equals the stored setting, so it is true when biometrics is
        // unchanged.
        val isBiometricsChanged =
            appControlPreferences?.isBiometricsEnabled() == binding?.switchSettingsAppcontrolBiometrics?.isChecked

        // For example: stored biometrics off, switch on, both fields empty, PIN correct, no prompt
        // open gives true. Leaving the switch unchanged with empty fields gives false. A matched
        // new PIN gives true whatever the switch shows.
        return (!biometricsDialogRunning) && correctPin &&
                (pinCompared || (isPasswordEmpty && !isBiometricsChanged))
    }

    /**
     * Saves the password into the preferences when all checks are done and the save button is pressed.
     * If no password was entered, the old one is kept. (so it was already checked)
     * Then it pops the fragment back stack.
     */
    private fun saveNewPIN() {
        // Checks again on click because the button state can be behind the current field contents.
        if (isFormValid()) {
            // With empty fields this fails and the stored PIN is kept; a valid form with text here
            // already passed pinCompared.
            if (binding?.editTextEnterNewPin?.text.toString().length >= 4) {
                securePreferences.setAppLockScreenPin(binding?.editTextEnterNewPin?.text.toString())
            }
            val isChecked =
                binding?.switchSettingsAppcontrolBiometrics?.isChecked
            // Null only when the binding or switch is missing; otherwise the switch state is
            // always stored, changed or not.
            if (isChecked != null) {
                appControlPreferences?.setBiometricsEnabled(isChecked)
            }
            // Returns to the previous screen on the activity's fragment back stack.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = SubSettingsAppControlPINFragment()
    }
}
