/*
 * Contract for the recovery dialog's visible side: snackbar messages, error and button states, and
 * dismissal, where success chooses which outcome is reported.
 */
package de.melteza.lockscreen.passwordrecovery

import android.widget.Button
import com.google.android.material.textfield.TextInputLayout

interface IPasswordRecoveryDialogView {
    fun showSnackbar(msg: String)
    fun showError(button: Button, textInputLayout: TextInputLayout)
    fun enableButton(button: Button)
    fun disableEmailButton()
    fun resetDialog(button: Button, textInputLayout: TextInputLayout)
    fun dismissDialog(success: Boolean)
}
