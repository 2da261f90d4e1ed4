/*
 * Reports whether a permission request was denied or succeeded.
 */
package de.melteza.antitheft.permissions

interface IPermissionCallback {
    fun onPermissionDenied()
    fun onPermissionSuccess(isBackgroundPermissionRequested: Boolean)
}
