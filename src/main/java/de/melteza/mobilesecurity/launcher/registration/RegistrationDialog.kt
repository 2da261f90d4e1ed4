/*
 * Provides the registration dialog, a passive view driven by an injected
 * RegistrationContract.Presenter. When the dialog attaches, it turns its navigation argument into
 * a RegistrationMode and passes it to the presenter. When the view is created, it inflates the
 * binding, wires the buttons and adds a validating TextWatcher to each of the five input fields.
 * Every edit sets or clears that field's error and then sends all five current values to
 * presenter.onFormValueChange. The presenter calls back through the View methods to toggle the
 * submit button, show optional fields, run or stop the progress animation, show snackbars and
 * finally dismiss the dialog.
 */
package de.melteza.mobilesecurity.launcher.registration

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.melteza.mobilesecurity.base.view.BaseDialogFragment
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.databinding.FragmentDialogRegistrationBinding
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.mobilesecurity.util.InputValidator.Error
import de.melteza.mobilesecurity.util.InputValidator.StringValidator
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class RegistrationDialog() : BaseDialogFragment(), RegistrationContract.View {
    private val args: RegistrationDialogArgs by navArgs()

    @Inject
    lateinit var presenter: RegistrationContract.Presenter
    private var binding: FragmentDialogRegistrationBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The navigation argument is an ordinal into RegistrationMode.values(), so 0 selects the
        // first declared constant. An index outside the enum's range throws
        // ArrayIndexOutOfBoundsException. The presenter must already be injected by the time
        // super.onAttach returns, because setMode is called on it immediately afterwards.
        val mode = RegistrationMode.values()[args.registrationMode]
        presenter.setMode(mode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogRegistrationBinding.inflate(inflater, container, false)
        // The presenter is notified only after inflation, so any view method it calls finds the
        // binding already set.
        presenter.onCreateView()

        binding?.let {
            it.buttonLauncherRegistrationCancel.setOnClickListener { presenter.onClickCancel() }
            it.buttonLauncherRegistrationRegister.setOnClickListener {
                registerUser()
            }
            // This runs after presenter.onCreateView, so it overrides any enabling done there.
            // Afterwards, only enableSubmitButton or stopRegistrationProgressAnimation turn the
            // button back on.
            it.buttonLauncherRegistrationRegister.isEnabled = false
            // Assigning the flag, rather than OR-ing it in, leaves underline as the only paint
            // flag on this text.
            it.tvBuyLicense.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            it.tvBuyLicense.setOnClickListener { presenter.onClickBuyLicense() }

            initEditTextViews()
        }
        return binding!!.root
    }

    private fun registerUser() {
        // The registration number and email are trimmed, while the names and dealer number are
        // passed as typed. A missing field or edit text falls back to an empty string.
        val registrationNumber = (binding?.textInputLayoutLauncherRegistrationNumber?.editText?.text ?: "").trim()
        val firstName = binding?.textInputLayoutLauncherRegistrationFirstName?.editText?.text ?: ""
        val surname = binding?.textInputLayoutLauncherRegistrationSurname?.editText?.text ?: ""
        val email = (binding?.textInputLayoutLauncherRegistrationEmail?.editText?.text ?: "").trim()
        val dealerNumber = binding?.textInputLayoutLauncherRegistrationDealer?.editText?.text ?: ""
        val acceptsAdvertisement = binding?.launcherRegistrationChbAdvertisementAgreement?.isChecked ?: false
        // The gateway flag is the inverse of the remote setting, so it is false whenever
        // isUseLiveUrl() returns true.
        val isCloseGateway = !RemotePreferences.getInstance(requireContext()).isUseLiveUrl()
        presenter.onClickRegister(registrationNumber.toString(), firstName.toString(), surname.toString(), email.toString(), dealerNumber.toString(),
                                    acceptsAdvertisement, isCloseGateway)
    }

    private fun initEditTextViews() {
        addEditTextListenerToView(binding?.textInputEditTextLauncherRegistrationNumber, binding?.textInputLayoutLauncherRegistrationNumber,
                                  InputValidator.Error.REGISTRATION_NUMBER
        ) { value: String? -> InputValidator.isValidRegistrationNumber(value) }
        addEditTextListenerToView(binding?.textInputEditTextLauncherRegistrationFirstName, binding?.textInputLayoutLauncherRegistrationFirstName,
            InputValidator.Error.FIRSTNAME) { value: String? -> InputValidator.isValidName(value) }
        addEditTextListenerToView(binding?.textInputEditTextLauncherRegistrationSurname, binding?.textInputLayoutLauncherRegistrationSurname,
                                  InputValidator.Error.SURNAME) { value: String? -> InputValidator.isValidName(value) }
        addEditTextListenerToView(binding?.textInputEditTextLauncherRegistrationEmail, binding?.textInputLayoutLauncherRegistrationEmail,
            InputValidator.Error.EMAIL) { value: String? -> InputValidator.isValidEmail(value) }
        addEditTextListenerToView(binding?.textInputEditTextLauncherRegistrationDealer, binding?.textInputLayoutLauncherRegistrationDealer,
            InputValidator.Error.DEALER_NUMBER) { value: String? -> InputValidator.isValidDealerNumber(value) }
    }

    /**
     * The parameters are named after their types and shadow them inside the body. The validator,
     * the error key and the layout are captured per field, so each watcher only updates its own
     * field's error.
     */
    private fun addEditTextListenerToView(TextInputEditText: TextInputEditText?, TextInputLayout: TextInputLayout?, e: Error,
                                          validator: StringValidator) {
        TextInputEditText?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // The whole current text is checked on each change. For example, clearing the
                    // email field runs isValidEmail on the empty text, and if that returns false
                    // the email error message is shown.
                    if (!validator.isValid(s.toString())) {
                        onInvalidInput(e)
                    } else {
                        // An empty string replaces any previous message, which clears the error
                        // shown on this field.
                        TextInputLayout?.error = ""
                    }
                    // All five fields are sent on every edit, not just the one that changed, so
                    // the presenter always sees the whole form. Fields hidden by
                    // enableRegisterFullAccount still contribute their text, which is usually
                    // empty.
                    presenter.onFormValueChange(getInputText(binding?.textInputEditTextLauncherRegistrationNumber),
                        getInputText(binding?.textInputEditTextLauncherRegistrationFirstName),
                        getInputText(binding?.textInputEditTextLauncherRegistrationSurname),
                        getInputText(binding?.textInputEditTextLauncherRegistrationEmail),
                        getInputText(binding?.textInputEditTextLauncherRegistrationDealer))
                }
            })
    }

    private fun getInputText(textInputEditText: TextInputEditText?): String {
        // A null field or null text yields an empty string, so the presenter never receives null.
        return  textInputEditText?.text?.toString() ?: ""
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists once onStart runs. Here it is stretched to the full screen width,
        // while its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun enableSubmitButton(enable: Boolean) {
        binding?.let {
            it.buttonLauncherRegistrationRegister.isEnabled = enable
        }
    }

    fun onInvalidInput(error: Error) {
        // Each Error constant sets a field-specific message on its own layout. Any other constant
        // falls through to the empty branch and changes nothing.
        when (error) {
            Error.FIRSTNAME -> binding?.textInputLayoutLauncherRegistrationFirstName?.error = getString(R.string.launcher_registration_invalid_first_name)
            Error.SURNAME -> binding?.textInputLayoutLauncherRegistrationSurname?.error = getString(R.string.launcher_registration_invalid_surname)
            Error.EMAIL -> binding?.textInputLayoutLauncherRegistrationEmail?.error = getString(R.string.launcher_registration_invalid_email)
            Error.DEALER_NUMBER -> binding?.textInputLayoutLauncherRegistrationDealer?.error = getString(R.string.launcher_register_invalid_dealer_number)
            Error.REGISTRATION_NUMBER -> binding?.textInputLayoutLauncherRegistrationNumber?.error = getString(R.string.launcher_register_invalid_registration_number)
            else -> {}
        }
    }

    override fun onRegistrationStarted() {
        binding?.let {
            // The button is blanked and disabled while the progress circle runs, so another
            // register click cannot be sent.
            it.buttonLauncherRegistrationRegister.text = ""
            it.buttonLauncherRegistrationRegister.isEnabled = false
            it.ivAnimatedCircle.visibility = View.VISIBLE
            (it.ivAnimatedCircle.drawable as Animatable).start()
        }
    }

    override fun onRegistrationCancelled() {
        // Stopping the animation restores the login label and re-enables the button, whether or
        // not the form is currently valid.
        stopRegistrationProgressAnimation()
        showSnackBar(R.string.launcher_canceled)
    }

    override fun onRegistrationFinished() {
        stopRegistrationProgressAnimation()
        // The cast assumes the dialog is hosted by LauncherActivity and throws otherwise. The
        // activity reference is read after dismiss(), which is only scheduled through the fragment
        // manager.
        dismiss()
        (activity as LauncherActivity).showOnBoarding()
    }

    override fun showErrorMessage(@StringRes launcher_registration_failed: Int) {
        stopRegistrationProgressAnimation()
        showSnackBar(launcher_registration_failed)
    }

    private fun showSnackBar(@StringRes launcher_registration_failed: Int) {
        // requireView throws IllegalStateException if this is called while the fragment has no
        // view.
        Snackbar.make(requireView(), launcher_registration_failed, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Passing true shows the registration number, dealer and buy-license views. Passing false
     * hides them with GONE, so they take no space in the layout.
     */
    override fun enableRegisterFullAccount(enabled: Boolean) {
        if (enabled) {
            binding?.textInputLayoutLauncherRegistrationNumber?.visibility = View.VISIBLE
            // The formatter is built around the number field's edit text each time full-account
            // mode is switched on.
            RegistrationNumberFormatter(binding?.textInputLayoutLauncherRegistrationNumber?.editText)
            binding?.textInputLayoutLauncherRegistrationDealer?.visibility = View.VISIBLE
            binding?.tvBuyLicense?.visibility = View.VISIBLE
        } else {
            binding?.textInputLayoutLauncherRegistrationNumber?.visibility = View.GONE
            binding?.textInputLayoutLauncherRegistrationDealer?.visibility = View.GONE
            binding?.tvBuyLicense?.visibility = View.GONE
        }
    }

    override fun setDialogTitle(resource: Int) {
        binding?.let {
            it.launcherRegistrationTvTitle.setText(resource)
        }
    }

    override fun setActivateButtonText(resource: Int) {
        binding?.let {
            it.buttonLauncherRegistrationRegister.setText(resource)
        }
    }

    override fun showWebViewWithShop() {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        // The shop address comes from a string resource and is opened in a Custom Tab through
        // androidx.browser.
        customTabsIntent.launchUrl(requireContext(), Uri.parse(getString(R.string.uri_web_shop)))
    }

    private fun stopRegistrationProgressAnimation() {
        binding?.let {
            it.buttonLauncherRegistrationRegister.setText(R.string.launcher_login_button)
            it.buttonLauncherRegistrationRegister.isEnabled = true
            it.ivAnimatedCircle.visibility = View.GONE
        }
    }

    override fun enableTrialDescription() {
        binding?.launcherRegistrationDescription?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached in onDestroy, which comes after the view has already been
        // destroyed.
        presenter.detachView()
    }
}
