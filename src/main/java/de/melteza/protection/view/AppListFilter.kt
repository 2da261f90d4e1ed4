package de.melteza.protection.view

import android.os.Build
import androidx.annotation.StringRes
import de.melteza.packagemanager.AppItem
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup

/**
 * Filter chips of the app list: each keeps the apps that use one permission group. Groups that
 * exist only from Android 13 on (notifications, photos and videos, music and audio) are offered
 * only there.
 */
enum class AppListFilter(
    private val permissionGroup: PermissionGroup,
    private val minSdk: Int = Build.VERSION_CODES.M
) {
    CALENDAR(PermissionGroup.CALENDAR),
    CALL_LOG(PermissionGroup.CALL_LOG),
    CAMERA(PermissionGroup.CAMERA),
    CONTACTS(PermissionGroup.CONTACTS),
    DEVICE_ADMIN(PermissionGroup.DEVICE_ADMIN),
    INTERNET(PermissionGroup.INTERNET),
    LOCATION(PermissionGroup.LOCATION),
    MICROPHONE(PermissionGroup.MICROPHONE),
    OVERLAY(PermissionGroup.OVERLAY),
    PHONE(PermissionGroup.PHONE),
    SENSORS(PermissionGroup.SENSORS),
    SMS(PermissionGroup.SMS),
    STORAGE(PermissionGroup.STORAGE),
    SYSTEM_APP(PermissionGroup.SYSTEM_APP),
    NOTIFICATIONS(PermissionGroup.NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU),
    PHOTO_VIDEO(PermissionGroup.PHOTO_VIDEO, Build.VERSION_CODES.TIRAMISU),
    MUSIC_AUDIO(PermissionGroup.MUSIC_AUDIO, Build.VERSION_CODES.TIRAMISU);

    @get:StringRes
    val resId: Int
        get() = permissionGroup.headerStringResource

    fun requirement(): Boolean = Build.VERSION.SDK_INT >= minSdk

    fun passesFilter(app: AppItem): Boolean = app.permissions.contains(permissionGroup)
}
