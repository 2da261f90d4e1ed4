/*
 * Validates the device name as it is typed. It sets an empty or too-long error on the input
 * layout, or clears the error. It then forwards the trimmed text to the presenter, which enables
 * or disables the submit button.
 */
package de.melteza.antitheft.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import de.melteza.antitheft.R

class DeviceNameTextWatcher(
    private val deviceNameInputLayout: TextInputLayout?,
    private val fragment: AntiTheftFragment,
    private val deviceNameInputView: EditText
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Whitespace-only text counts as empty. A null sequence fails both checks and falls to the
        // branch that clears the error.
        if (charSequence?.trim()?.isEmpty() == true) {
            deviceNameInputLayout?.error =
                fragment.getString(R.string.msec_devicename_error_empty)
        }
        else if ((charSequence?.trim()?.count() ?: 0) > 100) {
            deviceNameInputLayout?.error =
                fragment.getString(R.string.msec_devicename_error_maximum)
        } else {
            // Turning error display off also removes any message set earlier.
            deviceNameInputLayout?.isErrorEnabled = false
        }
        // Reads the field itself rather than charSequence. Both checks use the same trimmed limit
        // of 100, so 101 characters after trimming shows the maximum error and disables submit.
        fragment.presenter.onFormValueChanged(deviceNameInputView.text.trim().toString())
    }
}
