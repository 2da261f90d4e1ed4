/*
 * Sits between the anti-theft screen and the remote handler. It forwards register, device-info,
 * settings and unregister requests, and it is itself the callback for register and unregister
 * results. Those results update the view, the stored access key and the connected flag. It also
 * checks whether the location and phone permissions are still granted, and turns off SIM card
 * protection once the phone permission is gone. The view is nullable: after detachView, every view
 * call is skipped by the safe calls, but preference and database updates still run.
 */
package de.melteza.antitheft.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import de.melteza.antitheft.mobilesecuritycenter.deletesettings.RemoteConnectionReset
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.LocationRequest
import de.melteza.mobile.alib_permissions.data.request.PhoneStateRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class AntiTheftFragmentPresenter(
    private var view: AntiTheftView?,
    private var antiTheftRemoteHandler: AntiTheftRemoteHandler,
    private val activity: FragmentActivity,
    private val antiTheftPreferences: AntiTheftPreferences,
    private val securePreferences: SecurePreferences,
    private val antiTheftDataBase: AntiTheftDataBase?,
    private val permissionHandler: PermissionHandler
) :
    IAntiTheftFragmentPresenter, AntiTheftRemoteHandler.RegisterCallback, AntiTheftRemoteHandler.UnregisterCallback {

    override fun registerByLicense(
        authHeader: String,
        registerLicenseRequest: RegisterLicenseRequest
    ) {
        // Passes itself as the callback, so the outcome arrives in onRegisterSuccess or
        // onRegisterError.
        antiTheftRemoteHandler.registerByLicense(authHeader, registerLicenseRequest, this)
    }

    override fun sendDeviceInfo(accessKey: String, deviceInfoRequest: DeviceInfoRequest) {
        antiTheftRemoteHandler.sendDeviceInfo(accessKey, deviceInfoRequest);
    }

    override fun sendSettings(accessKey: String, settingsExchange: SettingsExchange) {
        // An empty key returns before any request is made.
        if (accessKey.isEmpty()){
            return
        }
        antiTheftRemoteHandler.sendSettings(accessKey, settingsExchange);
    }

    override fun unregisterClient(accessKey: String) {
        antiTheftRemoteHandler.unregisterClient(accessKey, this);
    }

    override fun onFormValueChanged(deviceName: String) {
        // Enabled only for a non-empty name whose trimmed length is at most 100: 100 characters
        // enable the button, 101 disable it. The watcher passes trimmed text, so a whitespace-only
        // name arrives empty and disables the button.
        view?.enableSubmitButton(deviceName.isNotEmpty() && deviceName.trim().count() < 101)
    }

    override fun checkLocationPermissionStillGiven(permissionHandler: PermissionHandler, context: Context) {
        // Checked only while remote, battery or SIM location is switched on; otherwise a missing
        // location permission is not reported.
        if (isLocationFeatureInUse()) {
            val permissionStillGranted = permissionHandler.checkPermissionGranted(context, LocationRequest())
            if (!permissionStillGranted) {
                view?.onLocationPermissionRevoked()
            }
        }
    }

    private fun isLocationFeatureInUse(): Boolean = antiTheftPreferences.isRemoteLocationAllowed()
            || antiTheftPreferences.isBatteryLocationActivated()
            || antiTheftPreferences.isSimCardLocationActivated()

    /**
     * Detach the view.
     */
    override fun detachView() {
        view = null
    }


    override fun checkPhonePermissionStillGiven(permissionHandler: PermissionHandler) {
        val isSimCardProtectionActive = antiTheftPreferences.isSimCardProtectionActivated()
        Log.debug(Flow.PREFERENCES, AntiTheftFragmentPresenter::class.java, "Simcard protection is activated: $isSimCardProtectionActive")
        if (isSimCardProtectionActive) {
            // The presenter's own permission handler is used here, not the passed one
            val isPhonePermissionGiven = this.permissionHandler.checkPermissionGranted(activity.applicationContext, PhoneStateRequest())
            if (!isPhonePermissionGiven) {
                view?.onPhonePermissionRevoked()
                // Losing the phone permission also clears the protection flag and the stored SIM
                // serials.
                handleSimCardProtectionDeactivation()
            }
        }
    }

    override fun handleSimCardProtectionDeactivation() {
        antiTheftPreferences.setSimCardProtectionActivated(false)
        // The stored serials are replaced with an empty list together with the flag reset.
        securePreferences.setSimSerials(listOf())
        view?.onSimCardProtectionDeactivated()
    }

    override fun onAdminFeatureDeactivated() {
        // Returns early while any of SIM protection, remote lock or remote wipe is still enabled;
        // the view is told only when all three are off.
        if (antiTheftPreferences.isSimCardProtectionActivated()) {
            return
        }
        if (antiTheftPreferences.isRemoteLockAllowed()) {
            return
        }
        if (antiTheftPreferences.isRemoteWipeAllowed()) {
            return
        }
        view?.onDeviceAdminFeaturesDeactivated()
    }

    override fun onRegisterSuccess(accessKey: String) {
        view?.showFeatureView()
        view?.onRegisterSuccess(accessKey)
        // The view is updated before the key and the connected flag are stored, so view code
        // running in these calls does not yet find them in preferences.
        securePreferences.setRemoteAccessKey(accessKey)
        antiTheftPreferences.setDeviceIsConnectedToRemoteService(true)
    }

    override fun onRegisterError(errorCode: Int) {
        view?.showConnectionErrorSnackbar(errorCode);
        antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
    }

    override fun onUnregisterSuccess() {
        view?.showConnectionView(false)
        view?.resetRemoteServiceConnection()
        antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
        // Runs after the view reset and the flag update; it clears stored settings and event
        // history, and the database passed in may be null.
        RemoteConnectionReset().resetSettingsAndDeleteHistory(antiTheftPreferences, securePreferences, antiTheftDataBase)
    }

    override fun onUnregisterError() {
        // Passes null as the error, whereas register errors carry a code.
        view?.showConnectionErrorSnackbar(null)
    }

}
