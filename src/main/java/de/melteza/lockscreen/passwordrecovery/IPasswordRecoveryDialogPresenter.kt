/*
 * Contract for reacting to the recovery dialog's input: text changes, checking an answer against
 * the expected one, sending the recovery email and cancelling, with the widgets passed in on each
 * call.
 */
package de.melteza.lockscreen.passwordrecovery

import android.text.Editable
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

interface IPasswordRecoveryDialogPresenter {
    fun onAfterTextChanged(editable: Editable?, button: Button, textInputLayout: TextInputLayout)
    fun onConfirmButtonClick(textInputLayout: TextInputLayout, editText: EditText, answer: String, button: Button)
    fun onSendRecoveryRequestButtonClick()
    fun onCancelButtonClick()
}
