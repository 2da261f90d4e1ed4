/*
 * Sends update-info, license-restore and account-deletion requests to an update-manager backend
 * whose base URL comes from UrlFactory. Each operation asks the factory for the URL and, inside
 * its onSuccess callback, launches a coroutine on the caller's scope. That coroutine posts the
 * request through the Retrofit UpdateManagerApi to a path appended to the URL. It then switches to
 * callbackDispatcher and hands the Response, or any caught exception, to the optional callback.
 */
package de.melteza.updatemanager.data.gateway

import de.melteza.updatemanager.api.UpdateManagerApi
import de.melteza.updatemanager.api.UpdateManagerApiV2
import de.melteza.updatemanager.data.gateway.failure.UnableToDeleteAccountFailure
import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.data.model.ExternalRestoreGoogleLicense
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway
import de.melteza.updatemanager.network.UrlFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class ExternalUpdateManagerGateway(
    private val updateManagerApi: UpdateManagerApi,
    private val updateManagerApiV2: UpdateManagerApiV2,
    private val urlFactory: UrlFactory
) : UpdateManagerGateway {

    override fun requestUpdateInfo(
        coroutineScope: CoroutineScope,
        queryDispatcher: CoroutineDispatcher,
        callbackDispatcher: CoroutineDispatcher,
        request: ExternalUpdateInfo.Request,
        callback: UpdateManagerGateway.RequestCallback<Response<ExternalUpdateInfo.Response>>?
    ) {
        // No request is sent until the factory calls onSuccess with a base URL.
        urlFactory.queryUpdateManagerUrl(object: UrlFactory.UrlCallback {
            override fun onSuccess(url: String) {
                coroutineScope.launch(queryDispatcher) {
                    try {
                        // The path is concatenated with no separator, so the base URL must end
                        // with a slash: base "x/" becomes "x/api/update/info".
                        val result = updateManagerApi.postUpdateInfo("${url}api/update/info", request)
                        // Results are delivered on callbackDispatcher, not the query dispatcher,
                        // so callers can receive them on a thread of their choice.
                        withContext(callbackDispatcher) {
                            // Because the API returns a Retrofit Response, HTTP error statuses
                            // arrive here rather than in onError. With a null callback the request
                            // is still sent and the result is dropped.
                            callback?.onSuccess(result)
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown by the call are reported on the same dispatcher as
                        // successes.
                        withContext(callbackDispatcher) {
                            callback?.onError(e)
                        }
                    }
                }
            }
        })
    }

    override fun requestRestoreGoogleLicense(
        coroutineScope: CoroutineScope,
        queryDispatcher: CoroutineDispatcher,
        callbackDispatcher: CoroutineDispatcher,
        request: ExternalRestoreGoogleLicense.Request,
        callback: UpdateManagerGateway.RequestCallback<Response<ExternalRestoreGoogleLicense.Response>>?
    ) {
        urlFactory.queryUpdateManagerUrl(object: UrlFactory.UrlCallback {
            override fun onSuccess(url: String) {
                coroutineScope.launch(queryDispatcher) {
                    try {
                        // Follows the same URL, dispatch and callback pattern as
                        // requestUpdateInfo, but posts to the purchase-validate path.
                        val result = updateManagerApi.requestRestoreGoogleLicense("${url}api/mobile/purchase-validate", request)
                        withContext(callbackDispatcher) {
                            callback?.onSuccess(result)
                        }
                    } catch (e: Exception) {
                        withContext(callbackDispatcher) {
                            callback?.onError(e)
                        }
                    }
                }
            }
        })
    }

    override fun deleteAccount(
        coroutineScope: CoroutineScope,
        queryDispatcher: CoroutineDispatcher,
        callbackDispatcher: CoroutineDispatcher,
        request: ExternalDeleteAccount.Request,
        callback: UpdateManagerGateway.RequestCallback<Response<ExternalDeleteAccount.Response>>?
    ) {
        urlFactory.queryUpdateManagerUrl(object: UrlFactory.UrlCallback {
            override fun onSuccess(url: String) {
                // This launch passes no dispatcher, so the call runs on the scope's own context
                // rather than on queryDispatcher.
                coroutineScope.launch {
                    try {
                        val result = updateManagerApi.postDeleteAccount("${url}api/login/cancel", request)
                        withContext(callbackDispatcher) {
                            callback?.onSuccess(result)
                        }
                    } catch(e: Exception) {
                        withContext(callbackDispatcher) {
                            // Every caught exception is wrapped in UnableToDeleteAccountFailure,
                            // with the original exception passed as its argument.
                            callback?.onError(
                                UnableToDeleteAccountFailure(
                                    e
                                )
                            )
                        }
                    }
                }
            }
        })
    }
}
