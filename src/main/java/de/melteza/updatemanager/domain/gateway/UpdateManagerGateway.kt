/*
 * Declares the contract for three remote requests: deleting an account, restoring a Google license
 * and fetching update information. Each method takes a coroutine scope, two dispatchers, a request
 * model and an optional callback, and returns nothing. Results therefore reach the caller only
 * through RequestCallback, as a Retrofit Response or as a Throwable.
 */
package de.melteza.updatemanager.domain.gateway

import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.data.model.ExternalRestoreGoogleLicense
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

interface UpdateManagerGateway {

    fun deleteAccount(
        lifecycleScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        request: ExternalDeleteAccount.Request,
        callback: RequestCallback<Response<ExternalDeleteAccount.Response>>?
    )

    fun requestRestoreGoogleLicense(
        lifecycleScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        request: ExternalRestoreGoogleLicense.Request,
        callback: RequestCallback<Response<ExternalRestoreGoogleLicense.Response>>?
    )

    fun requestUpdateInfo(
        lifecycleScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        request: ExternalUpdateInfo.Request,
        callback: RequestCallback<Response<ExternalUpdateInfo.Response>>?
    )

    /**
     * Inside this interface Response names the type parameter, not Retrofit's Response, so each
     * method above fills it with the full Retrofit Response wrapper.
     */
    interface RequestCallback<Response> {
        fun onSuccess(data: Response)

        fun onError(error: Throwable)
    }
}
