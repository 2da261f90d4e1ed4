/*
 * Adapts domain update-manager requests to gateway calls and turns the gateway's HTTP responses
 * back into domain results or failures. Each method builds the request the gateway expects, passes
 * it on with the caller's scope and both dispatchers, and supplies an anonymous gateway callback.
 * That callback checks the HTTP status and then the body's error code before calling the service
 * callback's onSuccess or onError. Throwables from the gateway are forwarded unchanged. Mappers
 * are created fresh on every call, so no state is shared between requests.
 */
package de.melteza.updatemanager.domain.service

import de.melteza.updatemanager.data.formatting.DateFormatter
import de.melteza.updatemanager.data.model.ExternalClientIdentifier
import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.data.model.ExternalRestoreGoogleLicense
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus
import de.melteza.updatemanager.domain.failure.ApiFailure
import de.melteza.updatemanager.domain.failure.map.DefaultServerStatusMapper
import de.melteza.updatemanager.domain.failure.map.LicenseBodyMapper
import de.melteza.updatemanager.domain.failure.map.UpdateInfoStatusMapper
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway
import de.melteza.updatemanager.domain.model.RestoreGoogleLicense
import de.melteza.updatemanager.domain.model.UpdateInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * This class provides an glue between the external implementation of a [UpdateManagerService] by a [UpdateManagerGateway].
 * The gateway does only do request work and nothing else. So everything that might be a domain logic, to enrich or change the api
 * result should be put into this implementation.
 *
 */
class ExternalUpdateManagerService(private val updateManagerGateway: UpdateManagerGateway) : UpdateManagerService {

  /**
   * Requests an update info package from the service.
   *
   * @param request the update info request package data.
   * @param serviceCallback callback for receiving the server response.
   */
  override fun requestUpdateInfo(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: UpdateInfo.Request,
    serviceCallback: UpdateManagerService.ServiceCallback<UpdateInfo.Response>?
  ) {
    // Enum fields are sent by their names, and the language name is sent twice: once at the top
    // level and once inside the client identifier.
    val externalRequest = ExternalUpdateInfo.Request(
      request.username,
      request.password,
      request.component.name,
      request.language.name,
      request.computerId,
      request.currentVersion,
      ExternalClientIdentifier(
        request.clientId,
        request.computerName,
        request.osSystem,
        request.osVersion,
        request.productName,
        request.productVersion,
        request.language.name
      )
    )
    val serverStatusMapper = UpdateInfoStatusMapper()
    // The body mapper wraps the same status mapper used for the success check, so both paths judge
    // error codes the same way.
    val serverBodyMapper = LicenseBodyMapper(serverStatusMapper)

    updateManagerGateway.requestUpdateInfo(coroutineScope, queryDispatcher, callbackDispatcher, externalRequest, object : UpdateManagerGateway.RequestCallback<retrofit2.Response<ExternalUpdateInfo.Response>> {
      override fun onSuccess(externalResponse: retrofit2.Response<ExternalUpdateInfo.Response>) {
        // Both conditions must hold: a 2xx HTTP status alone is not enough if the body's error
        // code is not accepted by the status mapper. The error code may be null when there is no
        // body.
        if (externalResponse.isSuccessful && serverStatusMapper.isSuccess(externalResponse.body()?.error)) {
          val body = externalResponse.body()
          if (body != null) {
            // The expiration date arrives as a string and is parsed here; every other field is
            // copied from the body as it is.
            serviceCallback?.onSuccess(
              UpdateInfo.Response(
                error = body.error,
                token = body.token,
                expirationDate = DateFormatter.getDateFromString(body.expirationDate),
                manageDevicesUrl = body.manageDevicesUrl,
                version = body.version,
                downloadUri = body.downloadUri,
                showAppStore = body.showAppStore,
                myGdataUrl = body.myGdataUrl
              )
            )
          }
        } else {
          // A body that is present is turned into a failure by the body mapper; without a body,
          // only the HTTP status code is left to report.
          if (externalResponse.body() != null) {
            serviceCallback?.onError(serverBodyMapper.mapBody(externalResponse.body()))
          } else {
            serviceCallback?.onError(ApiFailure(externalResponse.code()))
          }
        }
      }

      override fun onError(t: Throwable) {
        // Because serviceCallback is nullable, every result, including this forwarded throwable,
        // is dropped when the caller passed null.
        serviceCallback?.onError(t)
      }
    })
  }

  /**
   * Tell the service to restore a Google license.
   *
   * @param request Data Object for the restore request
   * @param serviceCallback A callback for the restore
   */
  override fun requestRestoreGoogleLicense(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: RestoreGoogleLicense.Request,
    serviceCallback: UpdateManagerService.ServiceCallback<RestoreGoogleLicense.Response>?
  ) {
    // The OS environment and license type are sent as the string form of their value properties,
    // not their names.
    val externalRequest = ExternalRestoreGoogleLicense.Request(
      request.username,
      request.password,
      request.purchaseToken,
      request.osEnvironment.value.toString(),
      request.licenseType.value.toString()
    )
    val serverStatusMapper = DefaultServerStatusMapper()

    updateManagerGateway.requestRestoreGoogleLicense(coroutineScope, queryDispatcher, callbackDispatcher, externalRequest, object : UpdateManagerGateway.RequestCallback<retrofit2.Response<ExternalRestoreGoogleLicense.Response>> {
      override fun onSuccess(externalResponse: retrofit2.Response<ExternalRestoreGoogleLicense.Response>) {
        // On success, the only information returned is the fixed value true; no body fields are
        // copied.
        if (externalResponse.isSuccessful && serverStatusMapper.isSuccess(externalResponse.body()?.error)) {
          serviceCallback?.onSuccess(RestoreGoogleLicense.Response(true))
        } else {
          // When the body carries an error code, for example after a 200 response that the mapper
          // rejects, that code is mapped to a failure. The HTTP code is used only when there is no
          // body or no error code.
          if (externalResponse.body()?.error != null) {
            serviceCallback?.onError(serverStatusMapper.mapStatus(externalResponse.body()?.error
              ?: ExternalUpdateManagerServerStatus.ERROR_UNKNOWN.errorCode))
          } else {
            serviceCallback?.onError(ApiFailure(externalResponse.code()))
          }
        }
      }

      override fun onError(t: Throwable) {
        serviceCallback?.onError(t)
      }
    })
  }

  /**
   * Tell the service to delete an account.
   *
   * @param request Data Object for the delete request
   * @param serviceCallback A callback for the deletion
   */
  override fun requestDeleteAccount(
    coroutineScope: CoroutineScope,
    queryDispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    request: ExternalDeleteAccount.Request,
    serviceCallback: UpdateManagerService.ServiceCallback<Boolean>?
  ) {
    // The request is already an external type, so it is handed to the gateway unchanged.
    updateManagerGateway.deleteAccount(coroutineScope, queryDispatcher, callbackDispatcher, request, object : UpdateManagerGateway.RequestCallback<retrofit2.Response<ExternalDeleteAccount.Response>> {
      override fun onSuccess(externalResponse: retrofit2.Response<ExternalDeleteAccount.Response>) {
        if (externalResponse.isSuccessful) {
          // Any 2xx response counts as a success, and the boolean comes from the body. For
          // example, an error code of 0 gives true, while any other code or a missing body gives
          // false.
          serviceCallback?.onSuccess(externalResponse.body()?.error == 0)
        } else {
          // Only non-2xx statuses become failures here, and they carry the HTTP status code.
          serviceCallback?.onError(ApiFailure(externalResponse.code()))
        }
      }

      override fun onError(t: Throwable) {
        serviceCallback?.onError(t)
      }
    })
  }
}
