/*
 * Shows the tracking opt-in text with confirm and cancel buttons and turns the choice into a
 * fragment result that carries a single boolean.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import de.melteza.mobilesecurity2.R

/**
 * Asks to confirm the tracking opt-in; the answer goes back to LegalAgreementFragment as the
 * fragment result "TRACKING_DIALOG_KEY".
 */
class TrackingDialog : DialogFragment() {

    init {
        // Not cancelable, so the dialog only closes through one of its buttons and an answer is
        // always posted.
        isCancelable = false
    }

    /**
     * Curly braces are stripped from the string resource before display, so text marked with
     * braces appears without them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.launcher_legal_tracking_info).replace("{", "").replace("}", ""))
            .setPositiveButton(R.string._confirm) { _, _ -> answer(true) }
            .setNegativeButton(R.string._cancel) { _, _ -> answer(false) }
            .create()

    private fun answer(enabled: Boolean) {
        // The receiver registered for "TRACKING_DIALOG_KEY" reads the choice under
        // "TRACKING_DIALOG_ENABLED"; both strings must match on the receiving side or the answer
        // is never seen.
        setFragmentResult("TRACKING_DIALOG_KEY", bundleOf("TRACKING_DIALOG_ENABLED" to enabled))
    }
}
