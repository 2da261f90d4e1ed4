/*
 * Defines the screen callbacks the app detail presenter drives to show details, permissions, PIN
 * results and the matching delete handler.
 */
package de.melteza.view.detailview

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.packagemanager.AppDetails

interface AppDetailView {
    fun showAppDetails(appDetails: AppDetails)
    fun redirectToAppControlFragment()
    fun showInvalidPinError()
    fun appUnlockConfirmed()
    fun showPermissions(granted: Set<PermissionGroup>, denied: Set<PermissionGroup>)
    fun useDeleteClickListener()
    fun useDeleteNotPossibleClickListener()
}
