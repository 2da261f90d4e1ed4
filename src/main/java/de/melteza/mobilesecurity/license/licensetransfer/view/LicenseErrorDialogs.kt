/*
 * Shows the app's non-cancelable license dialogs, all built with MaterialAlertDialogBuilder and
 * the same dialog background drawable, so only their buttons close them. The transfer dialog is
 * the only one that changes stored state: its callback writes the account state, and on success
 * the credentials, into SecurePreferences. A failed transfer routed to contact support chains into
 * the contact support dialog with the same context and redirect lambda. The on-hold dialog
 * inflates its binding itself so that it can turn part of its text into a Google Play link before
 * showing.
 */
package de.melteza.mobilesecurity.license.licensetransfer.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.databinding.FragmentDialogLicenseOnHoldBinding
import de.melteza.mobilesecurity.launcher.UpdateManagerId
import de.melteza.mobilesecurity.license.licensetransfer.LicenseTransferTask
import de.melteza.mobilesecurity.util.BuildUtilities
import de.melteza.mobilesecurity.util.TextViewLinkCreator
import de.melteza.mobilesecurity2.R

object LicenseErrorDialogs {
    fun showMyGdataLicenseErrorDialog(context: Context, url: String) {
        MaterialAlertDialogBuilder(context)
            .setView(R.layout.fragment_dialog_my_gdata)
            .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
            .setCancelable(false)
            .setPositiveButton(R.string._my_gdata) { dialog: DialogInterface, _ ->
                try {
                    // A custom tab opens the URL when a browser can handle it; launchUrl throws
                    // when no activity can, which the catch turns into a log entry and a long
                    // toast.
                    val intentBuilder = CustomTabsIntent.Builder().build()
                    intentBuilder.launchUrl(context, Uri.parse(url))
                } catch (e: Exception) {
                    Log.error(Flow.CORE, this::class.java, "No browser on device installed.")
                    Toast.makeText(
                        context,
                        R.string.license_error_snackbar_no_supported_browser,
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Runs after both the success path and the catch, so the dialog closes whether or
                // not the browser opened.
                dialog.dismiss()
            }
            .setNegativeButton(R.string._cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showContactSupportDialog(context: Context, redirectToAccountSettings: (() -> Unit)?) {
        val builder = MaterialAlertDialogBuilder(context)
            .setView(R.layout.fragment_dialog_contact_support)
            .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
            .setCancelable(false)
            .setPositiveButton(R.string._ok) { dialog: DialogInterface, _ -> dialog.dismiss() }

        // The second button exists only when a redirect lambda is passed; with null the dialog has
        // just OK. The dialog is dismissed before the lambda runs.
        redirectToAccountSettings?.let {
            builder.setNegativeButton(R.string.license_dialog_to_account_settings) { dialog, _ ->
                dialog.dismiss()
                it.invoke()
            }
        }
        builder.show()
    }

    fun showTransferDialog(
        context: Context,
        accountName: String,
        accountPassword: String,
        retryLogin: () -> Unit = {},
        redirectToAccountSettings: (() -> Unit)?,
    ) {
        val securePreferences = SecurePreferences.getInstance(context)

        // Every outcome of the transfer task ends here, after the confirm dialog is already gone.
        val callback = object : LicenseTransferTask.Callback {
            // retryLogin runs before the new state and credentials are written, so it sees the
            // values stored before the transfer.
            override fun onSuccess(username: String, password: String) {
                retryLogin()
                securePreferences.accountState = AccountState.REGISTERED
                securePreferences.setAccountName(username)
                securePreferences.setAccountPassword(password)
            }

            override fun onError() {
                securePreferences.accountState = AccountState.DEACTIVATED
            }

            // Same state as onError, plus the support dialog, which offers the account settings
            // button only if redirectToAccountSettings is non-null.
            override fun onContactSupport() {
                securePreferences.accountState = AccountState.DEACTIVATED
                showContactSupportDialog(context, redirectToAccountSettings)
            }
        }

        // Confirm starts the transfer; cancel marks the account DEACTIVATED, the same state a
        // failed transfer leaves.
        MaterialAlertDialogBuilder(context)
            .setView(R.layout.fragment_dialog_transfer_license)
            .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
            .setCancelable(false)
            .setPositiveButton(R.string._confirm) { dialog: DialogInterface, _: Int ->
                val updateManagerId = UpdateManagerId(context.contentResolver, BuildUtilities())
                // A new task and UpdateManagerId are built on each confirm click.
                val licenseTransferTask = LicenseTransferTask(updateManagerId)

                licenseTransferTask.setCallback(callback)
                // The callback has to be set before execute so that no result is missed; the
                // dialog then closes without waiting for the result.
                licenseTransferTask.execute(accountName, accountPassword)
                dialog.dismiss()
            }
            .setNegativeButton(R.string._cancel) { dialog, _: Int ->
                securePreferences.accountState = AccountState.DEACTIVATED
                dialog.dismiss()
            }
            .show()
    }

    fun showOnHoldDialog(context: Context) {
        val binding = FragmentDialogLicenseOnHoldBinding.inflate(LayoutInflater.from(context))
        val description =
            context.getString(R.string.license_on_hold_description_contact_support, context.getString(R.string.playStore_link))
        // Only the part of the description matching the playStore_link text becomes clickable.
        TextViewLinkCreator.createTextViewLink(
            binding.tvLicenseOnHoldContactSupport,
            description,
            context.getString(R.string.playStore_link),
        ) {
            // The Play Store link format string is filled with this app's fixed package name and
            // opened with a generic VIEW intent.
            val url = context.getString(R.string.link_google_play, "de.melteza.mobilesecurity2")
            val intent = Intent(Intent.ACTION_VIEW).setData(url.toUri())
            context.startActivity(intent)
        }

        MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
            .setCancelable(false)
            .setPositiveButton(R.string._ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }
}
