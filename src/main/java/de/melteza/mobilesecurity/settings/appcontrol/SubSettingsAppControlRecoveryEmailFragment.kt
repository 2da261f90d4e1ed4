package de.melteza.mobilesecurity.settings.appcontrol

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dagger.android.support.DaggerFragment

import de.melteza.AppControlPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentSettingsAppcontrolRecoveryEmailBinding
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.settings.interactor.AppControlSetupInteractor

import javax.inject.Inject

class SubSettingsAppControlRecoveryEmailFragment : DaggerFragment() {

    private var appControlPreferences : AppControlPreferences? = null

    @Inject
    lateinit var securePreferences: SecurePreferences

    private var binding: FragmentSettingsAppcontrolRecoveryEmailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentSettingsAppcontrolRecoveryEmailBinding.inflate(inflater, container, false)
        val context = requireContext()
        // Created here rather than injected, because it needs the context that exists only once
        // the fragment is attached.
        appControlPreferences = AppControlPreferences(context)

        // The prefill must come before the text listener is added, so setting the saved mail does
        // not trigger validation.
        initPreValueForEmail()
        addEmailEditListener()
        addSaveButtonListener()

        return binding?.root
    }

    private fun initPreValueForEmail() {
        val savedMail = securePreferences.getAccountEmail()
        // With no saved mail, the save button keeps its layout default until valid text is typed.
        if (savedMail != null && savedMail.isNotEmpty()) {
            binding?.editTextEnterNewRecoveryEmail?.setText(savedMail)
            binding?.btnSettingsAppControlSaveEmail?.isEnabled = true
        }
    }

    private fun addEmailEditListener() {
        binding?.editTextEnterNewRecoveryEmail?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Runs on every edit, so the button tracks the current text; empty text disables
                // it without calling the validator.
                binding!!.btnSettingsAppControlSaveEmail.isEnabled = (editable.toString().isNotEmpty() && InputValidator.isValidEmail(editable.toString()))
            }
        })
    }

    private fun addSaveButtonListener() {
        binding?.btnSettingsAppControlSaveEmail?.setOnClickListener {

            // The text is read when clicked, not captured when the listener was set.
            val newEmail = binding!!.editTextEnterNewRecoveryEmail.text
            if (newEmail != null){

                AppControlSetupInteractor(appControlPreferences!!, securePreferences)
                    .saveRecoveryEmail(newEmail.toString())

                // After saving, the fragment leaves itself by popping the activity back stack.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}
