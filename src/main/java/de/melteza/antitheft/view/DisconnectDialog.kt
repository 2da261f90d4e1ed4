/*
 * Shows a confirmation dialog for logging out of the remote service. Confirming asks the presenter
 * to unregister with the given access key, and cancelling only dismisses the dialog.
 */
package de.melteza.antitheft.view

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.melteza.antitheft.R

class DisconnectDialog(private var presenterImpl: IAntiTheftFragmentPresenter) {

    fun showDisconnectDialog(context: Context?, accessKey: String) {

        // With a null context no dialog is shown and nothing happens.
        context?.let {
            // Because the dialog is not cancellable, the back button and outside taps don't close
            // it; only its two buttons do.
            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.logout_from_msec_title)
                .setMessage(R.string.logout_from_msec_text)
                .setBackground(
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.dialog_background
                    )
                )
                .setPositiveButton(R.string.dialog_logout, DialogInterface.OnClickListener { _, _ ->
                    presenterImpl.unregisterClient(accessKey)
                })
                .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
        }
    }
}
