/*
 * Defines the fixed set of permission groups, each carrying the string resources for its header
 * and summary text and a drawable resource for its icon. PermissionGroupExtractor uses these
 * constants as keys of an EnumMap, so the order of declaration here is the order in which the
 * groups are iterated.
 */
package de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.melteza.mobile.alib_permissions.R

/**
 * All groups of permissions.
 */
enum class PermissionGroup(
    @StringRes val headerStringResource: Int, @StringRes val summaryStringResource: Int,
    @DrawableRes val drawableIconResource: Int
) {
    CALENDAR(
        R.string.calendar,
        R.string.calendar_summary,
        R.drawable.ic_calendar_black_24dp
    ),
    CALL_LOG(
        R.string.call_log,
        R.string.call_log_summary,
        R.drawable.ic_call_log_black_24dp
    ),
    CAMERA(
        R.string.camera,
        R.string.camera_summary,
        R.drawable.ic_photo_camera_black_24dp
    ),
    CONTACTS(
        R.string.contacts,
        R.string.contacts_summary,
        R.drawable.ic_contacts_black_24dp
    ),
    /**
     * Never reached through the permission table. The extractor adds this group only when the
     * package declares a receiver guarded by BIND_DEVICE_ADMIN.
     */
    DEVICE_ADMIN(
        R.string.device_admin,
        R.string.device_admin_summary,
        R.drawable.ic_device_admin_black_24dp
    ),
    INTERNET(
        R.string.internet,
        R.string.internet_summary,
        R.drawable.ic_wifi_black_24dp
    ),
    LOCATION(
        R.string.location,
        R.string.location_summary,
        R.drawable.ic_location_black_24dp
    ),
    MICROPHONE(
        R.string.microphone,
        R.string.microphone_summary,
        R.drawable.ic_mic_black_24dp
    ),
    OVERLAY(
        R.string.overlay,
        R.string.overlay_summary,
        R.drawable.ic_overlay_black_24dp
    ),
    PHONE(
        R.string.phone_state,
        R.string.phone_state_summary,
        R.drawable.ic_phone_black_24dp
    ),
    SENSORS(
        R.string.sensors,
        R.string.sensors_summary,
        R.drawable.ic_sensors_black_24dp
    ),
    SMS(
        R.string.sms,
        R.string.sms_summary,
        R.drawable.ic_sms_black_24dp
    ),
    STORAGE(
        R.string.storage,
        R.string.storage_summary,
        R.drawable.ic_storage_black_24dp
    ),
    /**
     * Comes from the FLAG_SYSTEM flag of the application rather than from a requested permission.
     * When it is present, its value is always true.
     */
    SYSTEM_APP(
        R.string.system_app,
        R.string.system_app_summary,
        R.drawable.ic_app_lock
    ),
    /**
     * This group and the two media groups below are mapped only when the device runs API 33
     * (TIRAMISU) or higher, so they never appear on older devices.
     */
    NOTIFICATIONS(
        R.string.notifications,
        R.string.notifications_summary,
        R.drawable.ic_notification
    ),
    PHOTO_VIDEO(
        R.string.photo_video,
        R.string.photo_video_summary,
        R.drawable.ic_baseline_photo_library_24
    ),
    MUSIC_AUDIO(
        R.string.music_audio,
        R.string.music_audio_summary,
        R.drawable.ic_baseline_audio_file_24
    );
}
