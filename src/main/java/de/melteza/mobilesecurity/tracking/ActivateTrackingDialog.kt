/*
 * Shows a modal consent prompt and reports the user's choice to whoever listens on the
 * fragment-result key. Accept posts true and decline posts false under the consent key, and either
 * button then closes the dialog.
 */
package de.melteza.mobilesecurity.tracking

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import de.melteza.mobilesecurity2.R

class ActivateTrackingDialog : DialogFragment() {

    companion object {
        private const val TRACKING_DIALOG_KEY = "TRACKING_DIALOG_KEY"
        private const val TRACKING_CONSENT = "TRACKING_DIALOG_ENABLED"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(requireContext())

        // The dialog cannot be cancelled, so back presses and taps outside cannot close it without
        // a result; only the two buttons end it.
        isCancelable = false
        dialog.setContentView(R.layout.dialog_activate_tracking)
        setActivateTrackingDialogButtonListener(dialog)
        return dialog
    }

    private fun setActivateTrackingDialogButtonListener(dialog: Dialog) {
        val decline =
            dialog.findViewById<Button>(R.id.dialog_button_activate_tracking_decline)
        val accept = dialog.findViewById<Button>(R.id.dialog_button_activate_tracking_accept)

        // If a button is missing from the layout, the lookup yields null and that button simply
        // gets no listener.
        decline?.setOnClickListener {
            setFragmentResult(TRACKING_DIALOG_KEY, bundleOf(TRACKING_CONSENT to false))
            dialog.dismiss()
        }

        accept?.setOnClickListener {
            setFragmentResult(TRACKING_DIALOG_KEY, bundleOf(TRACKING_CONSENT to true))
            dialog.dismiss()
        }
    }
}
