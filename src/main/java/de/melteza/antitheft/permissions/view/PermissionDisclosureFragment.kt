package de.melteza.antitheft.permissions.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import de.melteza.antitheft.databinding.FragmentPermissionDisclosureBinding
import de.melteza.antitheft.permissions.IPermissionCallback
import de.melteza.antitheft.permissions.PermissionHandler
import de.melteza.antitheft.permissions.PermissionType
import de.melteza.antitheft.permissions.RequestPermissionTypeContract
import de.melteza.antitheft.permissions.view.dialog.PermissionDeniedPermanentlyDialog
import de.melteza.antitheft.permissions.view.dialog.PermissionRationalDialog
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.view.AntiTheftFragment
import de.melteza.antitheft.view.INavigationCallback
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

/**
 * Shows the disclosure for one PermissionType taken from its arguments, requests it through the
 * launcher and moves on to the AntiTheft fragment once location access is granted or the user
 * cancels.
 */
internal class PermissionDisclosureFragment : Fragment(), IPermissionDisclosureContract.IPermissionDisclosureView {
	private lateinit var permissionDisclosurePresenterImpl: PermissionDisclosurePresenterImpl
	private var binding: FragmentPermissionDisclosureBinding? = null
	private var permissionType: PermissionType? = null
	private var permissionLauncher: ActivityResultLauncher<PermissionType>? = null
	private val permissionHandler: PermissionHandler by lazy { PermissionHandler() }
	/**
	 * Stays uninitialized when the host activity does not implement INavigationCallback, so
	 * startAntiTheftFragment would then throw.
	 */
	private lateinit var navigationCallback: INavigationCallback
	private lateinit var antiTheftPreferences: AntiTheftPreferences

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only logs on a wrong host instead of failing, which defers the failure to the first
		// navigation.
		if (context is INavigationCallback) {
			navigationCallback = context
		} else {
			Log.error(
					Flow.PERMISSIONS,
					PermissionDisclosureFragment::class.java,
					"The host activity must implement the INavigationCallback"
			)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered in onCreate because result launchers must be registered before the fragment
		// is started; the result is dropped when permissionType could not be resolved.
		permissionLauncher = registerForActivityResult(RequestPermissionTypeContract()) { permissionMap ->
			permissionType?.let {
				handlePermissionResult(it, permissionMap)
			}
		}
	}

	/**
	 * Runs again after returning from the permission dialog or system settings, so a grant made
	 * outside the launcher flow still stores the feature flag and leaves this screen.
	 */
	override fun onResume() {
		super.onResume()
		Log.debug(Flow.PERMISSIONS, PermissionDisclosureFragment::class.java, "onResume()")
		val context = requireContext()
		if (permissionHandler.isLocationPermissionGranted(context)) {
			Log.debug(
					Flow.PERMISSIONS,
					PermissionDisclosureFragment::class.java,
					"Starting AntiTheft fragment. Because location permission is already granted."
			)
			// Only the flag for the requested feature is set; an unknown or null type still
			// navigates away.
			when (permissionType) {
				PermissionType.LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY,
				PermissionType.LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY,
				PermissionType.LOCATION_PERMISSION_FULL_LOW_BATTERY -> {
					antiTheftPreferences.setBatteryLocationActivated(true)
				}
				PermissionType.LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE,
				PermissionType.LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE,
				PermissionType.LOCATION_PERMISSION_FULL_REMOTE_LOCATE -> {
					antiTheftPreferences.setRemoteLocationAllowed(true)
				}
				else -> Log.debug(
						Flow.PERMISSIONS,
						PermissionDisclosureFragment::class.java,
						"PermissionType $permissionType not handled here."
				)
			}
			startAntiTheftFragment()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentPermissionDisclosureBinding.inflate(inflater, container, false)
		// Created per view and detached in onDestroyView, so the presenter never holds a destroyed
		// view.
		permissionDisclosurePresenterImpl = PermissionDisclosurePresenterImpl(this)
		val context = requireContext()
		antiTheftPreferences = AntiTheftPreferences(context)
		arguments?.let { bundle ->
			permissionType = bundle.getInt(PERMISSION_TYPE).let { PermissionType.ofInt(it) }
			if (permissionType == null) {
				Log.error(
						Flow.PERMISSIONS,
						PermissionDisclosureFragment::class.java,
						"PermissionType is not specified!"
				)
			}
		}

		// Must run after permissionType is read, although the listeners read it lazily at click
		// time.
		initButtonListener()

		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Requires onCreateView to have run first, since the presenter is lateinit.
		permissionDisclosurePresenterImpl.detachView()
		binding = null
	}

	/**
	 * Binds the button listeners.
	 */
	private fun initButtonListener() {
		binding?.btnPermissionDisclouserRequestPermission?.setOnClickListener {
			// Clicking does nothing while the type or launcher is missing.
			permissionType?.let {
				permissionLauncher?.let { activityLauncher ->
					permissionDisclosurePresenterImpl.onRequestPermission(
							permissionHandler = permissionHandler,
							permissionType = it,
							permissionLauncher = activityLauncher
					)
				}
			}
		}
		binding?.btnPermissionDisclouserCancel?.setOnClickListener {
			permissionDisclosurePresenterImpl.onCancel()
		}
	}

	/**
	 * Invokes the presenter method when permission was granted.
	 */
	private fun onPermissionSuccess() {
		permissionDisclosurePresenterImpl.onLocationPermissionSuccess(
				permissionHandler = permissionHandler,
				antiTheftPreferences = antiTheftPreferences,
				permissionType = permissionType
		)
	}

	/**
	 * Lets the permission handler react with the dialogs when permission was denied.
	 */
	private fun onPermissionDenied(deniedPermissionList: List<String>, permissionType: PermissionType?) {
		permissionType?.let {
			val permissionRationalDialog = getPermissionRationalDialog(it)
			val permissionDeniedDialog = getPermissionDeniedPermanentlyDialog(it)
			permissionHandler.handleOnPermissionDenied(
					activity = requireActivity(),
					permissionRationaleDialog = permissionRationalDialog,
					permissionDeniedPermanentlyDialog = permissionDeniedDialog,
					permissions = deniedPermissionList,
					permissionRequestType = it
			)
		}
	}

	/**
	 * Builds the dialog, which gets shown in some cases when the permission is denied.
	 *
	 * @param permissionType PermissionType which needs to get checked.
	 * @return Dialog object
	 */
	private fun getPermissionDeniedPermanentlyDialog(permissionType: PermissionType): PermissionDeniedPermanentlyDialog {
		// Held in a variable so the callback, created before the dialog, can dismiss the dialog it
		// belongs to.
		var dialogRef: PermissionDeniedPermanentlyDialog? = null
		val callback = object : IPermissionCallback {
			override fun onPermissionSuccess(isPermissionGranted: Boolean) {
				dialogRef?.dismiss()
				Log.info(Flow.PERMISSIONS, javaClass, "Permission was granted")
			}

			override fun onPermissionDenied() {
				Log.info(Flow.PERMISSIONS, javaClass, "Permission was denied again")
			}
		}

		return PermissionDeniedPermanentlyDialog(requireActivity(), permissionType, permissionHandler, callback).also {
			dialogRef = it
		}
	}

	/**
	 * Builds the dialog, which gets shown in some cases when the permission is denied.
	 *
	 * @param permissionType PermissionType which needs to get checked.
	 * @return Dialog object
	 */
	private fun getPermissionRationalDialog(permissionType: PermissionType): PermissionRationalDialog? {
		var dialogRef: PermissionRationalDialog? = null
		permissionLauncher?.let {
			val callback = object : IPermissionCallback {
				override fun onPermissionSuccess(isPermissionGranted: Boolean) {
					dialogRef?.dismiss()
					Log.info(Flow.PERMISSIONS, javaClass, "Permission was granted")
				}

				override fun onPermissionDenied() {
					Log.info(Flow.PERMISSIONS, javaClass, "Permission was denied again")
				}
			}

			dialogRef = PermissionRationalDialog(
					permissionLauncher = it,
					context = requireActivity(),
					permissionType = permissionType,
					callback = callback
			)
		}

		return dialogRef
	}

	/**
	 * Forces the AntiTheftFragment to get displayed.
	 */
	override fun startAntiTheftFragment() {
		val fragment = AntiTheftFragment.newInstance()
		navigationCallback.startFragment(fragment)
	}

	/**
	 * Handles the permission result, which gets retrieved from the permission launcher.
	 *
	 * @param permissionType PermissionType which got handled.
	 * @param permissionMap Map with the permission and its granted result.
	 */
	private fun handlePermissionResult(permissionType: PermissionType, permissionMap: Map<String, Boolean>) {
		// Background types get only the permanently denied dialog, while foreground and full types
		// go through the handler, which chooses between the rationale and permanently denied
		// dialogs.
		when (permissionType) {
			PermissionType.LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY,
			PermissionType.LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE -> {
				handlePermissionLocationBackgroundResult(permissionMap, permissionType)
			}
			PermissionType.LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY,
			PermissionType.LOCATION_PERMISSION_FULL_LOW_BATTERY,
			PermissionType.LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE,
			PermissionType.LOCATION_PERMISSION_FULL_REMOTE_LOCATE -> {
				handlePermissionLocationResult(permissionMap, permissionType)
			}
			else -> Log.debug(
					Flow.PERMISSIONS,
					PermissionDisclosureFragment::class.java,
					"PermissionType: $permissionType not handled here!"
			)
		}
	}

	/**
	 * Handles the check, if all background location permissions got granted.
	 *
	 * @param permissionMap Map with the permission and its granted result.
	 * @param permissionType PermissionType which got handled.
	 */
	private fun handlePermissionLocationBackgroundResult(permissionMap: Map<String, Boolean>, permissionType: PermissionType) {
		if (areAllPermissionsGranted(permissionMap)) {
			onPermissionSuccess()
		} else {
			// A fresh dialog is built on each denial.
			getPermissionDeniedPermanentlyDialog(permissionType).show()
		}
	}

	/**
	 * Checks, if all permissions got granted in the given permission map.
	 *
	 * @param permissionMap Map with the permission and its granted result.
	 *
	 * @return True, if all permissions got granted, false otherwise.
	 */
	private fun areAllPermissionsGranted(permissionMap: Map<String, Boolean>) = !permissionMap.values.contains(false)

	/**
	 * Handles the check, if all foreground or full location permissions got granted.
	 *
	 * @param permissionMap Map with the permission and its granted result.
	 * @param permissionType PermissionType which got handled.
	 */
	private fun handlePermissionLocationResult(permissionMap: Map<String, Boolean>, permissionType: PermissionType) {
		if (areAllPermissionsGranted(permissionMap)) {
			onPermissionSuccess()
		} else {
			// Keeps only the denied entries, e.g. {fine=false, coarse=true} gives [fine].
			val deniedPermissionList = permissionMap.filter {
				!it.value
			}.keys.toList()
			onPermissionDenied(deniedPermissionList, permissionType)
		}
	}

	companion object {
		/**
		 * Creates a new instance of the fragment.
		 *
		 * @param permissionType Number for the PermissionType which needs to get handled.
		 */
		fun newInstance(permissionType: Int): PermissionDisclosureFragment {
			val fragment = PermissionDisclosureFragment()
			val args = Bundle()
			args.putInt(PERMISSION_TYPE, permissionType)
			fragment.arguments = args
			return fragment
		}

		private const val PERMISSION_TYPE = "permissionType"
	}
}
