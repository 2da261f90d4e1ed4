/*
 * Formats registration-number input while the user types. It inserts '-' as every sixth character,
 * giving groups of five, uppercases the text and puts the cursor at the end. oldLength keeps the
 * last formatted length, so a single typed character only checks the end, while larger growth,
 * such as a paste, reformats the whole string.
 */
package de.melteza.mobilesecurity.launcher.registration

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.Locale

class RegistrationNumberFormatter(private val editText: EditText?) : TextWatcher {
    private var oldLength: Int = 0

    init {
        editText?.addTextChangedListener(this)
    }

    override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence, startPosition: Int, before: Int, charactersAdded: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val formatted = format(editable.toString())
        editText?.run {
            // Detached while the text is set, otherwise setText would call afterTextChanged again.
            removeTextChangedListener(this@RegistrationNumberFormatter)
            setText(formatted)
            setSelection(formatted.length)
            addTextChangedListener(this@RegistrationNumberFormatter)
        }
    }

    private fun format(input: String): String {
        var stringWithDelimiter = input
        val newLength = input.length
        // Deletions are not reformatted; only uppercasing applies.
        if (newLength > oldLength) {
            stringWithDelimiter = if (newLength - oldLength == 1) {
                addDelimiterTo(input)
            } else {
                formatComplete(input)
            }
        }

        oldLength = stringWithDelimiter.length
        return stringWithDelimiter.uppercase(Locale.getDefault())
    }

    private fun formatComplete(input: String): String {
        var stringWithDelimiter = ""

        // Builds the string one character at a time, so each sixth position is checked in turn.
        for (index in 0 until input.length) {
            stringWithDelimiter += input[index]
            stringWithDelimiter = addDelimiterTo(stringWithDelimiter)
        }
        return stringWithDelimiter
    }

    private fun addDelimiterTo(input: String): String {
        val stringWithDelimiter = StringBuilder(input)
        val lastInputPosition = input.length - 1
        val lastCharacter = input[lastInputPosition]

        // Typing F after ABCDE gives length 6, so the F becomes '-' and is appended again, giving
        // ABCDE-F.
        if (input.length % 6 == 0 && lastCharacter != '-') {
            stringWithDelimiter.setCharAt(lastInputPosition, '-')
            stringWithDelimiter.append(lastCharacter)
        }
        return stringWithDelimiter.toString()
    }

    companion object

}
