/*
 * Lets the user choose an app-lock security question and answer, and saves them only after the
 * current lock-screen PIN has been confirmed. onCreateView inflates the binding, creates
 * AppControlPreferences and wires the listeners. Each listener updates one piece of shared state
 * (the question index, correctPin, or the answer text) and then calls updateSaveButtonState, which
 * recomputes whether the save button is enabled. The save click checks the same three conditions
 * again, stores the question index and the answer, and then pops the back stack.
 */
package de.melteza.mobilesecurity.settings.appcontrol

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import dagger.android.support.DaggerFragment
import de.melteza.AppControlPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentSettingsAppcontrolSecurityQuestionsBinding
import de.melteza.mobilesecurity2.R
import de.melteza.settings.interactor.AppControlSetupInteractor
import de.melteza.settings.view.AppControlSetUpFragment
import javax.inject.Inject

class SubSettingsAppControlSecurityQuestionFragment : DaggerFragment() {

    private var binding: FragmentSettingsAppcontrolSecurityQuestionsBinding? = null
    /**
     * -1 means no question chosen yet; a dropdown click stores the item position, so picking the
     * third question stores 2.
     */
    private var selectedSecurityQuestion: Int = -1

    @Inject
    lateinit var securePreferences: SecurePreferences
    private var appControlPreferences: AppControlPreferences? = null
    /**
     * True only after a PIN of at least four characters has matched the stored one; every edit of
     * the PIN field resets it to false.
     */
    private var correctPin: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsAppcontrolSecurityQuestionsBinding.inflate(inflater, container, false)
        // Created before the listeners are wired, because the save click dereferences it with !!.
        appControlPreferences = AppControlPreferences(requireContext())

        addUIElementListeners()
        addSaveButtonListener()
        return binding?.root
    }

    private fun addUIElementListeners() {
        setupSecurityQuestionAdapter()
        addSecurityAnswerListener()
        addActualPinListener()
        addDropdownListener()
    }

    private fun addDropdownListener() {
        binding?.filledExposedDropdownSecurityQuestion?.setOnItemClickListener { _, _, position, _ ->
            selectedSecurityQuestion = position
            updateSaveButtonState()
        }
    }

    private fun addActualPinListener() {
        binding?.editTextEnterActualPin?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit clears an earlier match, so appending a fifth digit to a correct
                // four-digit PIN forces a fresh comparison in afterTextChanged.
                correctPin = false
            }

            override fun afterTextChanged(s: Editable) {
                // With fewer than four characters the stored PIN is not read; the error is shown,
                // and correctPin is already false from onTextChanged.
                if (s.length >= 4) {
                    binding?.textInputLayoutSettingsSecurityQuestionActualPin?.isErrorEnabled = false
                    checkPinCodeFromPreferences(s.toString())
                } else {
                    binding?.textInputLayoutSettingsSecurityQuestionActualPin?.error = getString(R.string.subsettings_appcontrol_pin_wrong)
                    updateSaveButtonState()
                }
            }
        })
    }

    private fun setupSecurityQuestionAdapter() {
        val items = AppControlSetUpFragment.getSecurityQuestions(requireContext())
        val adapter = ArrayAdapter(
                requireContext(),
                R.layout.settings_security_questions_item,
                items)
        binding?.filledExposedDropdownSecurityQuestion?.setAdapter(adapter)
        binding?.filledExposedDropdownSecurityQuestion?.setDropDownBackgroundDrawable(
                AppCompatResources.getDrawable(requireContext(), R.drawable.drop_down_background))
    }

    private fun addSecurityAnswerListener() {
        binding?.editTextEnterSecurityAnswer?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding?.textInputLayoutSecurityAnswer?.error = getString(R.string.subsettings_appcontrol_answer_error)
                } else {
                    binding?.textInputLayoutSecurityAnswer?.isErrorEnabled = false
                }
                // Runs on every answer change, so clearing the answer disables the button even
                // when the PIN and question are valid.
                updateSaveButtonState()
            }
        })
    }

    private fun checkPinCodeFromPreferences(s: String) {
        // Exact string comparison against the stored PIN; on a mismatch correctPin keeps the false
        // value set by onTextChanged.
        if (securePreferences.getAppLockScreenPin() == s) {
            correctPin = true
        } else {
            binding?.textInputLayoutSettingsSecurityQuestionActualPin?.error = getString(R.string.app_control_wrong_pin)
        }
        updateSaveButtonState()
    }

    private fun updateSaveButtonState() {
        // This is null when the binding or its text is absent, and the button is then left as it
        // was.
        val answerLength = binding?.editTextEnterSecurityAnswer?.text?.length
        if (answerLength != null) {
            // Enabled only when all three hold, e.g. a matched PIN, the answer "x", and question
            // 0.
            binding?.btnSettingsAppControlSaveQuestion
                    ?.isEnabled = correctPin && answerLength > 0 && selectedSecurityQuestion != -1
        }
    }

    private fun addSaveButtonListener() {
        binding?.btnSettingsAppControlSaveQuestion?.setOnClickListener {
            val answer = binding?.editTextEnterSecurityAnswer?.text
            // Repeats the button-state conditions; if one of them does not hold, nothing is
            // stored, but the fragment is still popped below.
            answer?.toString()?.let { answerStr ->
                if (correctPin && answerStr.isNotEmpty() && selectedSecurityQuestion != -1) {
                    // The question index is written directly to securePreferences, while the
                    // answer goes through AppControlSetupInteractor, which receives both
                    // preference stores.
                    securePreferences.setAppLockSelectedSecurityQuestion(selectedSecurityQuestion)
                    AppControlSetupInteractor(appControlPreferences!!, securePreferences)
                            .saveLockScreenSecurityAnswer(answerStr)
                }
                // Pops the fragment back stack after every click with non-null answer text,
                // whether or not anything was saved.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so it sets no fragment arguments; all state starts at its defaults.
         */
        fun newInstance() = SubSettingsAppControlSecurityQuestionFragment()
    }
}
