/*
 * Shows the security-question recovery dialog and acts as the view for a presenter. The init block
 * wires a PasswordRecoveryDialogInteractor and PasswordRecoveryDialogPresenter to this view, then
 * forwards each button click and text change to the presenter. The presenter answers through the
 * IPasswordRecoveryDialogView methods, which switch buttons, show errors or snackbars, and close
 * the dialog. This class dismisses the dialog only in dismissDialog, which clears
 * LockScreenCoordinator.isRecoveryRunning and notifies the Callback, so the hosting activity
 * decides what follows.
 */
package de.melteza.lockscreen.passwordrecovery

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.DialogPasswordRecoveryBinding
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.lockscreen.passwordrecovery.repository.MobileSecurityCenterRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences

@StabilityInferred(parameters = 0)
class PasswordRecoveryDialog(
    private val activity: Activity,
    private val question: String,
    private val answer: String,
    private val callback: Callback,
    private val repository: MobileSecurityCenterRepository,
) : IPasswordRecoveryDialogView {
    /**
     * Inflated without a parent; the root becomes the dialog's content through setView below.
     */
    private val viewBinding = DialogPasswordRecoveryBinding.inflate(
        LayoutInflater.from(activity),
        null,
        false,
    )
    private val securePreferences: SecurePreferences
    private val alertDialog: AlertDialog
    private val interactor: IPasswordRecoveryDialogInteractor
    private val presenter: IPasswordRecoveryDialogPresenter


    init {
        viewBinding.textViewSecurityQuestion.text = question
        securePreferences = SecurePreferences.getInstance(activity.applicationContext)
        interactor = PasswordRecoveryDialogInteractor(
            repository, securePreferences,
            activity.applicationContext
        )
        presenter = PasswordRecoveryDialogPresenter(
            this,
            activity.resources,
            interactor,
        )
        // Not cancelable, so back presses and outside taps do not close the dialog.
        alertDialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.dialog_security_question_title)
            .setBackground(
                AppCompatResources.getDrawable(
                    activity.applicationContext,
                    R.drawable.dialog_background,
                ),
            )
            .setView(viewBinding.root)
            .setCancelable(false)
            .create()
        // The confirm button starts disabled. In this class it is switched only through
        // enableButton, showError and resetDialog.
        viewBinding.buttonConfirmSecurityAnswer.isEnabled = false

        viewBinding.buttonConfirmSecurityAnswer.setOnClickListener {
            // The expected answer is handed to the presenter on each click, together with the
            // widgets it may update.
            presenter.onConfirmButtonClick(
                viewBinding.textInputLayoutSecurityAnswer,
                viewBinding.editTextSecurityAnswer,
                answer,
                viewBinding.buttonConfirmSecurityAnswer,
            )
        }

        viewBinding.buttonSendPinForgotEmail.setOnClickListener {
            presenter.onSendRecoveryRequestButtonClick()
        }

        viewBinding.buttonCancel.setOnClickListener {
            presenter.onCancelButtonClick()
        }

        // Only afterTextChanged does work. Each edit passes the current text plus the confirm
        // button and input layout, so the presenter can clear the error or toggle the button.
        viewBinding.editTextSecurityAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                presenter.onAfterTextChanged(
                    editable,
                    viewBinding.buttonConfirmSecurityAnswer,
                    viewBinding.textInputLayoutSecurityAnswer,
                )
            }
        })
    }

    fun showPasswordRecoveryDialog() {
        alertDialog.show()
    }

    private fun showSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showSnackbar(msg: String) {
        showSnackbar(
            viewBinding.root,
            msg,
        )
    }

    /**
     * Both paths clear the recovery flag first. On success the dialog is dismissed before
     * onSuccess runs. Otherwise onClose runs first and the dialog is dismissed afterwards.
     */
    override fun dismissDialog(success: Boolean) {
        LockScreenCoordinator.isRecoveryRunning.set(false)
        if (success) {
            alertDialog.dismiss()
            callback.onSuccess()
        } else {
            callback.onClose()
            alertDialog.dismiss()
        }
    }

    /**
     * Disables the button and shows the answer error text on the layout. resetDialog below
     * disables the button as well but hides the error.
     */
    override fun showError(button: Button, textInputLayout: TextInputLayout) {
        button.isEnabled = false
        textInputLayout.error =
            activity.resources.getString(R.string.password_recovery_answer_error)
    }

    override fun enableButton(button: Button) {
        button.isEnabled = true
    }

    /**
     * Only the email button changes, so the confirm flow stays usable after an email request.
     */
    override fun disableEmailButton() {
        viewBinding.buttonSendPinForgotEmail.isEnabled = false
    }

    override fun resetDialog(button: Button, textInputLayout: TextInputLayout) {
        button.isEnabled = false
        textInputLayout.isErrorEnabled = false
    }

    interface Callback {
        fun onSuccess()
        fun onClose()
    }
}
