package de.melteza

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View helpers of the app control screens: text change callbacks, visibility and input errors.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // On a null editable this passes the string "null", not an empty string.
            afterTextChanged(editable.toString())
        }
    })
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, unlike INVISIBLE, so siblings move into its space.
    visibility = View.GONE
}

fun TextInputLayout.showError() {
    // Only enables the error slot; any error text is left as it was.
    isErrorEnabled = true
}

fun TextInputLayout.hideError() {
    // The text is cleared before the slot is disabled, so a later showError does not bring back
    // the old message.
    error = null
    isErrorEnabled = false
}
