/*
 * Callbacks the presenter makes on the screen: switching layouts, reporting revoked permissions or
 * deactivated features, enabling submit and showing errors.
 */
package de.melteza.antitheft.view

interface AntiTheftView {
    fun showConnectionView(showLayout: Boolean)
    fun showFeatureView()
    fun onPhonePermissionRevoked()
    fun onLocationPermissionRevoked()
    fun onSimCardProtectionDeactivated()
    fun onDeviceAdminFeaturesDeactivated()
    fun resetRemoteServiceConnection()
    fun onRegisterSuccess(accessKey: String)
    fun enableSubmitButton(enable: Boolean)
    /**
     * Receives a code on register errors and null on unregister errors.
     */
    fun showConnectionErrorSnackbar(error: Int?)
}
