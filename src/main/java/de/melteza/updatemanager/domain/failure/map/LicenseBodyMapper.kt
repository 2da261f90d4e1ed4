/*
 * Maps a failed license response body to an account failure and derives a license state from the
 * body's expiration date. Login-expired bodies become ExpiredGDataAccountFailure, and
 * license-fault bodies become InvalidGDataAccountFailure. Anything else, including a null body,
 * goes to the injected status mapper. The success check is inherited from DefaultBodyMapper.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.data.formatting.DateFormatter
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus
import de.melteza.updatemanager.data.model.v2.LicenseState
import de.melteza.updatemanager.domain.failure.ExpiredGDataAccountFailure
import de.melteza.updatemanager.domain.failure.InvalidGDataAccountFailure

import java.util.Date

class LicenseBodyMapper(val statusMapper: StatusCodeMapper) : DefaultBodyMapper<ExternalUpdateInfo.Response>() {
    override fun mapBody(body: ExternalUpdateInfo.Response?): Throwable {
        val expirationDate = DateFormatter.getDateFromString(body?.expirationDate)

        // State is VALID only when the parsed date is strictly after now; a null date yields
        // EXPIRED, and EXPIRES_SOON is never produced here.
        val state =
            if (expirationDate?.toInstant()
                    ?.isAfter(Date(System.currentTimeMillis()).toInstant()) == true
            ) {
                LicenseState.VALID
            } else {
                LicenseState.EXPIRED
            }

        // Branches match on errorCode, but each failure and the delegated mapping receive
        // body.error as their code.
        return when {
            body?.errorCode == ExternalUpdateManagerServerStatus.ERROR_LOGIN_EXPIRED.errorCode ->
                ExpiredGDataAccountFailure(
                    errorCode = body.error,
                    limit = body.expirationDate,
                    manageDevicesUrl = body.manageDevicesUrl,
                    state = state.value
                )
            body?.errorCode == ExternalUpdateManagerServerStatus.ERROR_LICENSE_FAULT.errorCode ->
                InvalidGDataAccountFailure(
                    statusCode = body.error,
                    limit = body.expirationDate,
                    state = state.value,
                    manageDevicesUrl = body.manageDevicesUrl
                )
            else ->
                statusMapper.mapStatus(body?.error)
        }
    }
}
