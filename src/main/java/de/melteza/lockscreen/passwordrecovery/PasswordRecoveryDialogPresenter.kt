/*
 * Drives the PIN recovery dialog. It enables the confirm button while text is typed, checks the
 * typed answer against the expected one while ignoring case, spaces and newlines, and starts the
 * recovery email through the interactor. The presenter keeps no state of its own, and all UI
 * changes go through the view. The result of the send comes back through the callback passed to
 * the interactor, and each outcome is shown as a snackbar.
 */
package de.melteza.lockscreen.passwordrecovery

import android.content.res.Resources
import android.text.Editable
import android.widget.Button
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import de.melteza.appcontrol.R
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.util.Locale

import retrofit2.Response

class PasswordRecoveryDialogPresenter(
    private val view: IPasswordRecoveryDialogView,
    private val resources: Resources,
    private val interactor: IPasswordRecoveryDialogInteractor
) : IPasswordRecoveryDialogPresenter {

    override fun onAfterTextChanged(
        editable: Editable?,
        confirmButton: Button,
        textInputLayoutAnswer: TextInputLayout
    ) {
        // Null or empty text resets the dialog. A single character is enough to enable the button,
        // because the answer is only checked on confirm.
        if (editable == null || editable.isEmpty()) {
            view.resetDialog(confirmButton, textInputLayoutAnswer)
        } else {
            view.enableButton(confirmButton)
        }
    }

    override fun onCancelButtonClick() {
        view.dismissDialog(success = false)
    }

    fun onPinRecoveryResponse(response: Response<Void>?) {
        // A null response (from the exception path) and a non-2xx code both take the else branch.
        // For example, a 500 logs "500 - ..." and a null response logs "null - null".
        if (response?.isSuccessful == true) {
            Log.debug(
                Flow.APP_CONTROL,
                PasswordRecoveryDialogPresenter::class.java,
                "Recovery response successfully received."
            )
            view.showSnackbar(resources.getString(R.string.recovery_email_send))
            // The email button is disabled only on success, so the user can retry after a failure.
            view.disableEmailButton()
        } else {
            Log.debug(
                Flow.APP_CONTROL,
                PasswordRecoveryDialogPresenter::class.java,
                "Response received. Request not successful. ${response?.code()} - ${response?.message()}"
            )
            val errorMessage = resources.getString(R.string.recovery_email_not_send)
            view.showSnackbar(errorMessage)
        }
    }

    override fun onConfirmButtonClick(
        textInputLayoutAnswer: TextInputLayout,
        editTextAnswer: EditText,
        answer: String,
        confirmButton: Button
    ) {
        // Both sides are normalised before comparing. For example, "Blue Sky\n" matches "bluesky",
        // but tabs and other whitespace are kept and can cause a mismatch.
        if (getTrimmedAnswer(editTextAnswer.text.toString()) == getTrimmedAnswer(answer)) {
            view.dismissDialog(success = true)
        } else {
            view.showError(confirmButton, textInputLayoutAnswer)
        }
    }

    override fun onSendRecoveryRequestButtonClick() {
        val recoveryRequest = interactor.getRecoveryRequest()
        // Null means the stored account name, email or password is missing. In that case the
        // not-logged-in message is shown instead of sending anything.
        if (recoveryRequest != null) {
            interactor.sendEmailRecoveryRequest(recoveryRequest) { response ->
                onPinRecoveryResponse(response)
            }
        } else {
            Log.error(
                Flow.APP_CONTROL,
                PasswordRecoveryDialogPresenter::class.java,
                "Pin recovery request didn't work."
            )
            val errorMessage = resources.getString(R.string.recovery_not_logged_in)
            view.showSnackbar(errorMessage)
        }
    }

    private fun getTrimmedAnswer(answer: String): String {
        // Both answers are lowercased with the same default locale, so the comparison stays
        // consistent even where that locale has special case rules.
        return answer.lowercase(Locale.getDefault()).replace(" ", "").replace("\n", "")
    }
}
