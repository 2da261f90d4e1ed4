/*
 * Builds a delete-account request from the stored credentials, a fixed product id and the app
 * version name, and sends it through UpdateManagerService. The service is given GlobalScope, the
 * IO dispatcher and the Main dispatcher. Its callback forwards the outcome to the view, and an
 * error is logged and reported as false.
 */
package de.melteza.mobilesecurity.license.deleteaccount

import android.content.Context

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.util.MSAVersionProvider
import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.domain.service.UpdateManagerService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

class DeleteAccountPresenter(
    private val view: DeleteAccountContract.View,
    private val context: Context,
    private val securePreferences: SecurePreferences,
    private val updateManagerService: UpdateManagerService
) {

    fun startAccountDeletion() {
        val sourceCoroutine = GlobalScope
        val coroutineContext = Dispatchers.IO
        val dispatchMainCoroutine = Dispatchers.Main

        val accountName = securePreferences.getAccountName()
        val accountPassword = securePreferences.getAccountPassword()
        val productId = "AND_MS_SG3"
        // Falls back to the given text when no version name is available.
        val appVersion =
            MSAVersionProvider(context).getMSAVersionName("No Version Name Found")

        updateManagerService.requestDeleteAccount(
            sourceCoroutine, coroutineContext, dispatchMainCoroutine,
            ExternalDeleteAccount.Request(accountName, accountPassword, productId, appVersion),
            object : UpdateManagerService.ServiceCallback<Boolean> {
                // A throwable without a message is logged as an empty string.
                override fun onError(t: Throwable) {
                    Log.error(Flow.AUTH, DeleteAccountPresenter::class.java, t.message ?: "")
                    view.onAccountDeleted(false)
                }

                // The service's boolean is passed through unchanged, so false leads to the same
                // failure dialog as an error.
                override fun onSuccess(success: Boolean) {
                    view.onAccountDeleted(success)
                }
            }
        )
    }
}
