/*
 * Builds and shows a non-cancelable Material alert dialog holding a NumberPicker whose entries are
 * the SignatureUpdateInterval display names, in declaration order. Pressing OK passes the picker
 * position to the caller's callback, while Cancel only dismisses. The caller can read the current
 * position and whether the dialog is showing at any time, for saving state.
 */
package de.melteza.mobilesecurity.settings.signatureupdate.view

import android.content.Context
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.melteza.mobilesecurity2.R

class IntervalPickerDialog(private val context: Context) {
    /**
     * This is replaced by a new picker on every show, so selectedValue and setSelectedValue act on
     * the latest dialog's picker.
     */
    private var numberPickerView: NumberPicker = NumberPicker(context)
    private var dialog: AlertDialog? = null

    val isShowing: Boolean get() = dialog?.isShowing ?: false
    val selectedValue: Int get() = numberPickerView.value

    fun setSelectedValue(selected: Int) {
        numberPickerView.value = selected
    }

    fun showIntervalPickerDialog(
        title: String,
        message: String,
        selectedValue: Int,
        onNewValueSet: (newValue: Int) -> Unit
    ) {
        val intervalNames =
            SignatureUpdateInterval.values().toList().map { context.getString(it.displayValue) }.toTypedArray()


        numberPickerView = NumberPicker(context)
        numberPickerView.minValue = 0
        // Positions run from 0 to one less than the entry count, which is 0 to 5 for six
        // intervals, so each position matches the entry's place in values().
        numberPickerView.maxValue = intervalNames.count() - 1
        numberPickerView.value = selectedValue
        // Keeps the picker's inner edit field from taking focus, so the value is changed by
        // scrolling.
        numberPickerView.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPickerView.displayedValues = intervalNames


        dialog = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setView(numberPickerView)
            .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
            .setCancelable(false)
            .setPositiveButton(R.string._ok) { _, _ ->
                onNewValueSet.invoke(numberPickerView.value)
            }
            .setNegativeButton(R.string._cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
