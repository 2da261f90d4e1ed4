package de.melteza.antitheft.permissions.view

import androidx.activity.result.ActivityResultLauncher
import de.melteza.antitheft.permissions.PermissionHandler
import de.melteza.antitheft.permissions.PermissionType
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.view.BasePresenter
import de.melteza.antitheft.view.FeatureType
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

/**
 * Maps a granted permission type to the feature it enables and handles the navigation out of the
 * disclosure screen.
 */
internal class PermissionDisclosurePresenterImpl(
		view: IPermissionDisclosureContract.IPermissionDisclosureView
) : BasePresenter {
	/**
	 * Nullable so detachView can drop the reference; calls after detaching are ignored.
	 */
	private var permissionDisclosureView: IPermissionDisclosureContract.IPermissionDisclosureView? = view

	/**
	 * Launches the permission request.
	 *
	 * @param permissionHandler PermissionHandler to access the permission handling.
	 * @param permissionType PermissionType which got requested.
	 * @param permissionLauncher Launcher to request the permission.
	 */
	fun onRequestPermission(
			permissionHandler: PermissionHandler,
			permissionType: PermissionType,
			permissionLauncher: ActivityResultLauncher<PermissionType>
	) {
		permissionLauncher.launch(permissionType)
	}

	/**
	 * Handles the invokation after the location permission is granted.
	 *
	 * @param permissionHandler PermissionHandler to access the permission handling.
	 * @param antiTheftPreferences AntiTheftPreferences to access set stored settings for the application.
	 * @param permissionType PermissionType which got successfully granted.
	 */
	fun onLocationPermissionSuccess(
			permissionHandler: PermissionHandler,
			antiTheftPreferences: AntiTheftPreferences,
			permissionType: PermissionType?
	) {
		// Foreground, full and background variants of a feature all enable the same FeatureType.
		val featureType = when (permissionType) {
			PermissionType.LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY,
			PermissionType.LOCATION_PERMISSION_FULL_LOW_BATTERY,
			PermissionType.LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY -> FeatureType.LOW_BATTERY

			PermissionType.LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE,
			PermissionType.LOCATION_PERMISSION_FULL_REMOTE_LOCATE,
			PermissionType.LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE -> FeatureType.REMOTE_LOCATE

			else -> {
				Log.debug(
						Flow.PERMISSIONS,
						PermissionDisclosurePresenterImpl::class.java,
						"PermissionType $permissionType not handled here!"
				)
				null
			}
		}

		// Preferences are written and navigation happens only for a known location type; anything
		// else leaves the screen open.
		featureType?.let { activeFeature ->
			permissionHandler.setLocationPreferences(antiTheftPreferences, activeFeature)
			permissionDisclosureView?.startAntiTheftFragment()
		}
	}

	/**
	 * Forces the start of the AntiTheft fragment.
	 */
	fun onCancel() {
		permissionDisclosureView?.startAntiTheftFragment()
	}

	override fun detachView() {
		permissionDisclosureView = null
	}
}
