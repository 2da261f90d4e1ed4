/*
 * Lists the permission groups the app shows to the user, each with a header string, a summary
 * string and an icon as Android resource IDs. The extractor maps requested permissions and app-op
 * results onto these constants and uses them as EnumMap keys, so the declared order here is the
 * order in which such maps iterate.
 */
package de.melteza.packagemanager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.melteza.mobile.alib_permissions.R

/**
 * Enum representing  the probably interesting permission groups
 *
 *
 * Each permission group defines a headerStringResource, a summaryStringResource
 * and a drawableIconResource.
 *
 */
enum class PermissionGroup(
	@param:StringRes val headerStringResource: Int,
	@param:StringRes val summaryStringResource: Int,
	@param:DrawableRes val drawableIconResource: Int
) {
	CALENDAR(R.string.calendar, R.string.calendar_summary, R.drawable.ic_calendar_black_24dp), CALL_LOG(
		R.string.call_log, R.string.call_log_summary, R.drawable.ic_call_log_black_24dp
	),
	CAMERA(
		R.string.camera, R.string.camera_summary, R.drawable.ic_photo_camera_black_24dp
	),
	CONTACTS(
		R.string.contacts, R.string.contacts_summary, R.drawable.ic_contacts_black_24dp
	),
	/**
	 * DEVICE_ADMIN has no entry in the extractor's permission table; it is set from the package's
	 * receivers and the list of active admins instead.
	 */
	DEVICE_ADMIN(
		R.string.device_admin,
		R.string.device_admin_summary,
		R.drawable.ic_device_admin_black_24dp
	),
	INTERNET(
		R.string.internet, R.string.internet_summary, R.drawable.ic_wifi_black_24dp
	),
	LOCATION(
		R.string.location, R.string.location_summary, R.drawable.ic_location_black_24dp
	),
	MICROPHONE(
		R.string.microphone, R.string.microphone_summary, R.drawable.ic_mic_black_24dp
	),
	OVERLAY(
		R.string.overlay, R.string.overlay_summary, R.drawable.ic_overlay_black_24dp
	),
	PHONE(R.string.phone_state, R.string.phone_state_summary, R.drawable.ic_phone_black_24dp),
	SENSORS(
		R.string.sensors, R.string.sensors_summary, R.drawable.ic_sensors_black_24dp
	),
	SMS(R.string.sms, R.string.sms_summary, R.drawable.ic_sms_black_24dp),
	STORAGE(
		R.string.storage, R.string.storage_summary, R.drawable.ic_storage_black_24dp
	),
	/**
	 * SYSTEM_APP is set to true from the FLAG_SYSTEM application flag rather than from a granted
	 * permission. NOTIFICATIONS is only mapped on API 33 and above.
	 */
	SYSTEM_APP(
		R.string.system_app, R.string.system_app_summary, R.drawable.ic_app_lock
	), NOTIFICATIONS(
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
