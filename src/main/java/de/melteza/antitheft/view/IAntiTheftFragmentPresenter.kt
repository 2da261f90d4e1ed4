/*
 * Presenter contract for the anti-theft screen. It covers the remote requests (register, device
 * info, settings and unregister), device-name validation, rechecks of the location and phone
 * permissions, and handling of SIM protection and admin feature deactivation.
 */
package de.melteza.antitheft.view

import android.content.Context
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler

interface IAntiTheftFragmentPresenter: BasePresenter {
    fun registerByLicense(
        authHeader: String,
        registerLicenseRequest: RegisterLicenseRequest
    )
    fun sendDeviceInfo(accessKey: String, deviceInfoRequest: DeviceInfoRequest)
    fun sendSettings(accessKey: String, settingsExchange: SettingsExchange)
    fun unregisterClient(accessKey: String)
    fun onFormValueChanged(deviceName: String)
    fun checkLocationPermissionStillGiven(permissionHandler: PermissionHandler, context: Context)
    /**
     * Takes no context; the shown implementation uses its activity's application context instead.
     */
    fun checkPhonePermissionStillGiven(permissionHandler: PermissionHandler)
    fun handleSimCardProtectionDeactivation()
    fun onAdminFeatureDeactivated()
}
