package de.melteza.updatemanager.domain.service

import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.domain.model.RestoreGoogleLicense
import de.melteza.updatemanager.domain.model.UpdateInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * This interface aims to provide an abstract API for update information requests from external services.
 */
interface UpdateManagerService {

  /**
   * Callback for service requests
   *
   */
  interface ServiceCallback<T> {
    /**
     * Success callback.
     *
     * @param response the response
     */
    fun onSuccess(response: T)

    /**
     * Failure callback.
     *
     * @param exception the occurred failure
     */
    fun onError(exception: Throwable)
  }

  /**
   * Requests an update info package from the service.
   *
   * @param request the update info request package data.
   * @param serviceCallback callback for receiving the server response.
   */
  fun requestUpdateInfo(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: UpdateInfo.Request,
    serviceCallback: ServiceCallback<UpdateInfo.Response>?)

  /**
   * Tell the service to restore a Google license.
   *
   * @param request Data Object for the restore request
   * @param serviceCallback A callback for the restore
   */
  fun requestRestoreGoogleLicense(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: RestoreGoogleLicense.Request,
    serviceCallback: ServiceCallback<RestoreGoogleLicense.Response>?
  )

  /**
   * Tell the service to delete an account.
   *
   * @param request Data Object for the delete request
   * @param serviceCallback A callback for the deletion
   */
  fun requestDeleteAccount(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: ExternalDeleteAccount.Request,
    serviceCallback: ServiceCallback<Boolean>?
  )
}
