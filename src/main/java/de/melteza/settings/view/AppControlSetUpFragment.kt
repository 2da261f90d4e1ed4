/*
 * Runs the first-time setup form for app control, which covers a 4 to 6 digit PIN with
 * confirmation, a security question and answer, a recovery email, usage-stats and overlay
 * permissions, and optional biometrics. Each input listener passes its value to the presenter and
 * then calls updateConfirmButtonState, which sends the whole form for validation. The presenter
 * answers through the view callbacks, which show or clear field errors and enable or disable the
 * confirm button. The confirm button gets its save-and-leave click handler only once pinMatching
 * has been called. All view access goes through the nullable binding, so callbacks that arrive
 * after onDestroyView change nothing.
 */
package de.melteza.settings.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import de.melteza.AppControlPreferences
import de.melteza.afterTextChanged
import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.FragmentSetupAppcontrolBinding
import de.melteza.biometrics.BiometricsDialog
import de.melteza.hideError
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.UsageStatsAndOverdrawRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.settings.interactor.AppControlSetupInteractor
import de.melteza.showError

@StabilityInferred(parameters = 0)
class AppControlSetUpFragment : Fragment(), AppControlSetupView {

    /**
     * Non-null only between onCreateView and onDestroyView, so every access uses a safe call.
     */
    private var viewBinding: FragmentSetupAppcontrolBinding? = null
    /**
     * Built in onCreate and rebuilt on configuration changes. Listeners read this field on each
     * event, so they always reach the current presenter.
     */
    private var appControlSetUpPresenter: IAppControlSetUpPresenter? = null
    private var appControlPreferences: AppControlPreferences? = null

    /**
     * Set to true when the user switches biometrics on, and reset by onBiometricsEnabled when a
     * result arrives. Its value goes into every form validation.
     */
    private var biometricsDialogInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built before any view exists, so the listeners set up in onViewCreated
        // can reach it at once.
        setupPresenter()
        appControlPreferences = AppControlPreferences(requireContext())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change handled without recreating the fragment replaces the interactor
        // and presenter with new instances.
        setupPresenter()
    }

    private fun setupPresenter() {
        val context = requireContext()
        // The interactor gets both the plain app-control preferences and the encrypted preferences
        // instance for the same context.
        val appControlSetUpInteractor = AppControlSetupInteractor(
                AppControlPreferences(context),
                SecurePreferences.getInstance(context)
        )
        appControlSetUpPresenter = AppControlSetUpPresenter(
                this,
                appControlSetUpInteractor
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSetupAppcontrolBinding.inflate(inflater, container, false)
        // The binding was assigned on the line before, so the cast gives its root view.
        return viewBinding?.root as View
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // All listeners are attached first, so the closing updateConfirmButtonState validates the
        // form as it first appears, with empty fields.
        setSkipButtonListener()
        setEnterPINEditTextListener()
        setConfirmPINEditTextListener()
        setRecoveryEmailEditTextListener()
        setPermissionsSwitchClickListener()
        setupSecurityQuestionSelection()
        setupSecurityAnswerEditTextListener()
        setBiometricsSwitchClickListener()
        updateConfirmButtonState()
    }

    override fun onResume() {
        super.onResume()
        // A stored recovery email is put back into the field only when it is non-null and
        // non-empty, so an empty stored value never clears text the user typed.
        appControlSetUpPresenter?.getRecoveryEmail().also { email ->
            if (email != null && email.isNotEmpty()) {
                viewBinding?.editTextRecoveryEmail?.setText(email)
            }
        }
        // The permissions description is formatted with the app name from the preferences on each
        // resume.
        viewBinding?.textViewPermissionsDescription?.text =
                String.format(
                        getString(R.string.setup_all_permissions_description),
                        appControlPreferences?.getAppName()
                )
        // Permission state may change while the fragment is paused, for example during the
        // disclosure flow started by the permissions switch, so the switch is synced again here.
        updatePermissionsSwitchState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    private fun setSkipButtonListener() {
        viewBinding?.buttonSettingsSkip?.setOnClickListener {
            // Skipping records the first start with both flags false, and saves no PIN, answer,
            // email or biometrics choice.
            appControlSetUpPresenter?.setFirstAppControlStart(false, false)
            startAppControlFragment()
        }
    }

    private fun setPermissionsSwitchClickListener() {
        // The pressed or accessibility-focused check keeps the programmatic isChecked change in
        // updatePermissionsSwitchState from starting a request. The request starts only when the
        // permissions are not yet granted, and switching it off does nothing further.
        viewBinding?.switchSettingsPermissions?.setOnCheckedChangeListener { switch, _ ->
            if (switch.isAccessibilityFocused || switch.isPressed) {
                if (!arePermissionsGranted()) {
                    PermissionHandler().requestDisclosurePermission(
                            findNavController(),
                            UsageStatsAndOverdrawRequest(),
                            null
                    )
                }
            }
        }
    }

    private fun setRecoveryEmailEditTextListener() {
        viewBinding?.editTextRecoveryEmail?.afterTextChanged { emailInput ->
            appControlSetUpPresenter?.onRecoveryEmailValueChange(emailInput)
            updateConfirmButtonState()
        }
    }

    private fun setEnterPINEditTextListener() {
        // Lengths 4 to 6 are accepted. For example, "123" shows the requirement error and "1234"
        // clears it. The PINs are compared only once the confirm field has text, with the confirm
        // PIN passed first.
        viewBinding?.editTextEnterPin?.afterTextChanged { pinInput ->
            if (pinInput.length in 4..6) {
                if (viewBinding?.editTextConfirmPin?.text.toString().isNotEmpty()) {
                    appControlSetUpPresenter?.comparePINs(
                            viewBinding?.editTextConfirmPin?.text.toString(),
                            pinInput
                    )
                    viewBinding?.textInputLayoutSettingsPin?.hideError()
                } else {
                    viewBinding?.textInputLayoutSettingsPin?.hideError()
                }
            } else {
                viewBinding?.textInputLayoutSettingsPin?.error =
                        viewBinding?.textInputLayoutSettingsPin?.context?.getString(
                                R.string.setup_pin_not_matching_requirements_error
                        )
            }
            updateConfirmButtonState()
        }
    }

    private fun setConfirmPINEditTextListener() {
        viewBinding?.editTextConfirmPin?.afterTextChanged { confirmPinInput ->
            if (confirmPinInput.length in 4..6) {
                appControlSetUpPresenter?.comparePINs(
                        viewBinding?.editTextEnterPin?.text.toString(),
                        confirmPinInput
                )
            }
            updateConfirmButtonState()
        }
    }

    fun updatePermissionsSwitchState() {
        // This assignment fires the switch's change listener, which ignores it because the switch
        // is neither pressed nor focused.
        viewBinding?.switchSettingsPermissions?.isChecked = arePermissionsGranted()
    }

    /**
     * Reports the biometrics result. It re-enables the switch that was disabled when the check
     * started and shows whether biometrics are active.
     */
    fun onBiometricsEnabled(isActive: Boolean) {
        biometricsDialogInProgress = false
        viewBinding?.switchSettingsBiometrics?.apply {
            isChecked = isActive
            isEnabled = true
        }
        updateConfirmButtonState()
    }

    fun onBiometricsError(errorCode: Int, errString: CharSequence) {
        // An empty system error string falls back to the generic activation message. Nothing is
        // shown if the view has already been destroyed.
        val message = if (errString.isEmpty()) {
            getString(R.string.setup_biometrics_activate)
        } else {
            errString.toString()
        }
        val anchor = viewBinding?.root ?: return
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show()
    }

    private fun updateConfirmButtonState() {
        // The current text of every field is read on each call. Any value is null once the binding
        // is gone.
        appControlSetUpPresenter?.onFormValueChange(
                eulaAccepted = arePermissionsGranted(),
                pin1 = viewBinding?.editTextEnterPin?.text?.toString(),
                pin2 = viewBinding?.editTextConfirmPin?.text?.toString(),
                question = viewBinding?.filledExposedDropdown?.text?.toString(),
                answer = viewBinding?.editTextEnterSecurityAnswer?.text?.toString(),
                email = viewBinding?.editTextRecoveryEmail?.text?.toString(),
                passwordsMatching = biometricsDialogInProgress
        )
    }

    private fun showSecurityQuestionNotSelectedError() {
        viewBinding?.textInputLayoutSecurityQuestions?.error = getString(R.string.emptySecurityQuestionError)
    }

    private fun startAppControlFragment() {
        // Setup is left by popping back to the previous navigation destination.
        findNavController().popBackStack()
    }

    override fun pinMatching(matchedPIN: String) {
        viewBinding?.textInputLayoutSettingsConfirmPin?.hideError()
        // A new click listener replaces the old one each time the PINs match, and it captures the
        // matched PIN. The enabled state of the button is set separately by onFormValid and
        // onFormInvalid.
        viewBinding?.buttonSettingsConfirm?.setOnClickListener {
            appControlSetUpPresenter?.saveLockScreenPIN(matchedPIN)
            appControlSetUpPresenter?.saveLockScreenSecurityAnswer(
                    viewBinding?.editTextEnterSecurityAnswer?.text.toString()
            )
            appControlSetUpPresenter?.saveRecoveryEmail(
                    viewBinding?.editTextRecoveryEmail?.text.toString()
            )
            // The second flag is true here, while skipping passes false.
            appControlSetUpPresenter?.setFirstAppControlStart(false, true)
            // The biometrics choice is read from the switch when the button is clicked. It
            // defaults to false if the view is gone.
            val biometricsActive = viewBinding?.switchSettingsBiometrics?.isChecked ?: false
            appControlSetUpPresenter?.saveBiometricsEnabled(biometricsActive)
            startAppControlFragment()
            updateConfirmButtonState()
        }
    }

    override fun pinNotMatching() {
        // requireActivity throws if the fragment is not attached when the presenter reports a
        // mismatch.
        val errorMessage = requireActivity().getString(R.string.setup_pin_not_matching_error)
        viewBinding?.textInputLayoutSettingsConfirmPin?.apply {
            this.showError()
            error = errorMessage
        }
        updateConfirmButtonState()
    }

    override fun onEmailValid() {
        viewBinding?.textInputLayoutRecoveryEmail?.hideError()
    }

    override fun onEmailInvalid() {
        viewBinding?.textInputLayoutRecoveryEmail?.error = getString(R.string.recovery_email_input_error)
    }

    override fun onFormValid() {
        viewBinding?.buttonSettingsConfirm?.isEnabled = true
    }

    override fun onFormInvalid() {
        viewBinding?.buttonSettingsConfirm?.isEnabled = false
    }

    private fun setupSecurityQuestionSelection() {
        // The adapter keeps the order of getSecurityQuestions, so the index given to the presenter
        // matches it. For example, index 0 is the mother's-name question.
        val securityQuestionsAdapter = ArrayAdapter(
                requireContext(),
                R.layout.security_question_item,
                getSecurityQuestions(requireContext())
        )
        viewBinding?.filledExposedDropdown?.apply {
            setAdapter(securityQuestionsAdapter)
            setDropDownBackgroundDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.dialog_background)
            )
            setOnItemClickListener { _, _, index, _ ->
                viewBinding?.textInputLayoutSecurityQuestions?.hideError()
                appControlSetUpPresenter?.setSelectedSecurityQuestion(index)
                updateConfirmButtonState()
            }
        }
    }

    private fun setupSecurityAnswerEditTextListener() {
        // An empty answer shows an error. Typing an answer while no question is selected also
        // shows the question error.
        viewBinding?.editTextEnterSecurityAnswer?.afterTextChanged {
            if (viewBinding?.editTextEnterSecurityAnswer?.text.isNullOrEmpty()) {
                viewBinding?.textInputLayoutSecurityAnswer?.error = getString(R.string.setup_empty_answer_error)
            } else {
                viewBinding?.textInputLayoutSecurityAnswer?.isErrorEnabled = false
            }
            updateConfirmButtonState()
            if (viewBinding?.filledExposedDropdown?.text?.toString().isNullOrEmpty()) {
                showSecurityQuestionNotSelectedError()
            }
        }
    }

    override fun showBiometricsDialog() {
        val biometricManager = BiometricManager.from(requireContext())
        // Only the weak biometric authenticator class is checked.
        val canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                val biometricsDialog = BiometricsDialog(requireActivity())
                // Both results come back through onBiometricsEnabled. On error the switch is also
                // unchecked and a snackbar shows the system message.
                val biometricsAuthCallback = object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(
                            errorCode: Int,
                            errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        onBiometricsEnabled(false)
                        onBiometricsError(
                                errorCode, errString
                        )
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        onBiometricsEnabled(true)
                    }
                }
                biometricsDialog.showDialog(
                        biometricsAuthCallback,
                        getString(R.string.lockscreen_channel_name),
                        getString(R.string.app_control_setup_biometrics_subtitle),
                        getString(R.string.cancel)
                )
            }
            // A device without biometric hardware, or with the hardware unavailable, gets the
            // hardware message, and the switch is left unchecked and enabled.
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                onBiometricsEnabled(false)
                onBiometricsError(
                        canAuthenticate, getString(R.string.setup_biometrics_hw_not_available)
                )
            }
            else -> {
                // Any other status, such as no enrolled biometrics, falls back to the generic
                // activation message.
                onBiometricsEnabled(false)
                onBiometricsError(
                        canAuthenticate, getString(R.string.setup_biometrics_activate)
                )
            }
        }
    }

    fun setBiometricsSwitchClickListener() {
        // Only a user turning the switch on starts a check. The switch stays disabled until a
        // result arrives, which blocks repeated checks. Turning it off only revalidates the form.
        viewBinding?.switchSettingsBiometrics?.setOnCheckedChangeListener { switch, isChecked ->
            if (switch.isAccessibilityFocused || switch.isPressed) {
                if (isChecked) {
                    viewBinding?.switchSettingsBiometrics?.isEnabled = false
                    biometricsDialogInProgress = true
                    appControlSetUpPresenter?.onCheckBiometrics()
                }
            }
            updateConfirmButtonState()
        }
    }

    /**
     * A new PermissionHandler checks the usage-stats and overlay request against the current
     * context on each call.
     */
    private fun arePermissionsGranted(): Boolean =
            PermissionHandler()
                    .checkPermissionGranted(
                            requireContext(), UsageStatsAndOverdrawRequest()
                    )

    companion object {
        fun newInstance() = AppControlSetUpFragment()

        // Returns five question strings in a fixed order, and the dropdown indices depend on that
        // order.
        fun getSecurityQuestions(context: Context): Array<String> {
            return arrayOf(
                    context.resources.getString(R.string.security_question_mothers_name),
                    context.resources.getString(R.string.security_question_first_pet),
                    context.resources.getString(R.string.security_question_first_car),
                    context.resources.getString(R.string.security_question_school),
                    context.resources.getString(R.string.security_question_town_born)
            )
        }
    }
}
