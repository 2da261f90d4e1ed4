package de.melteza.mobilesecurity.permission.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.appbar.MaterialToolbar
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.permission.IPermissionRequesterActivity
import de.melteza.mobilesecurity.permission.PermissionChecker
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissionType
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissionsScan
import de.melteza.mobilesecurity.permission.view.rationale.AndroidRationaleDecider
import de.melteza.mobilesecurity.permission.view.rationale.PermissionRationaleDialogDecider
import de.melteza.mobilesecurity.permission.view.rationale.RationaleDialogDecision
import de.melteza.mobilesecurity2.R

/**
 * This activity provides the ability to handle requested permissions for features in order to use the
 * requested feature. It decides to launch a runtime permission request or to start a disclosure screen if settings
 * permission is needed.
 * Use [newInstance] method to launch the permission activity. If you want to launch a settings permission request
 * after receiving a result from runtime permission activity use [EXTRA_IS_SETTINGS_PERMISSION] and send true as
 * with the extra that need to be attached to intent.
 * This activity can be launched only from [IPermissionRequesterActivity].
 *
 * The activity result will be [RESULT_PERMISSIONS_HANDLED] if permission types have been successfully requested and
 * all permissions are granted. The result code will be CANCEL if at least one of the permissions are denied or the
 * permission request has been canceled.
 */
@Suppress("TooManyFunctions")
class PermissionActivity : AppCompatActivity(), PermissionFragmentCallback {

    private var requestingPermissionType: FeaturePermissionType? = null
    private var rationaleDialogDecision: RationaleDialogDecision? = null
    private var isSettingsPermission = false
    private var lastRequestedPermissions: MutableList<String>? = null
    private val deniedPermissions: ArrayList<String> = ArrayList()
    private val permissionChecker: PermissionChecker = PermissionChecker()

    /**
     * Reference to launcher that's used for runtime permission requests.
     */
    private val runtimePermissionRequestLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionRequestResults ->
            onPermissionRequestResult(permissionRequestResults)
        }

    /**
     * Reference to launcher that's used for settings permission requests.
     */
    private val settingsPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsPermissionResult(it)
        }

    /**
     * @see [PermissionFragmentCallback.requestPermission]
     */
    override fun requestPermission(permissions: MutableList<String>) {
        runtimePermissionRequestLauncher.launch(permissions.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)
        // A missing extra defaults to false, which routes the flow to runtime permissions.
        isSettingsPermission = intent.getBooleanExtra(EXTRA_IS_SETTINGS_PERMISSION, false)
        try {
            intent.getStringExtra(EXTRA_FEATURE_PERMISSION)?.let {
                // valueOf throws on an unknown name; the catch below logs it and the activity
                // stays open with no request started.
                val type = FeaturePermissionType.valueOf(it)
                requestingPermissionType = type
                rationaleDialogDecision = PermissionRationaleDialogDecider(
                    type.getFeaturePermission(),
                    isSettingsPermission,
                    permissionChecker,
                    AndroidRationaleDecider()
                ).decide(
                    this,
                    DefaultBuildVersionAccessor()
                )
                // Settings permissions are only handled on API 30 and up; below that a settings
                // request falls back to the runtime flow.
                if (isSettingsPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Storage permissions are not available under 11, so this is only relevant in that case
                    handleSettingsPermission()
                } else {
                    handleRuntimePermissions()
                }
                // The toolbar is only set up when a type was supplied.
                initToolbarTitle()
            }
        } catch (e: Exception) {
            Log.error(Flow.PERMISSIONS, PermissionActivity::class.java, "Not supported feature permission type.", e)
        }
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onHandleBackPressed()
            }
        })
    }

    private fun onSettingsPermissionResult(result: ActivityResult) {
        // Any return from the settings screen counts as handled, whatever the result says; the
        // fragment's onResume is what checks whether it was granted.
        setResult(RESULT_PERMISSIONS_HANDLED)
        finishAndRemoveTask()
        Log.debug(
            Flow.PERMISSIONS,
            PermissionActivity::class.java,
            "Handling settings permission result returned with: $result"
        )
    }

    private fun onPermissionRequestResult(permissionRequestResults: Map<String, Boolean>) {
        // An empty map comes back when the request is cancelled, and then nothing happens and the
        // activity waits.
        if (permissionRequestResults.isNotEmpty()) {
            // True only when a denied permission will no longer show a rationale, which is treated
            // as a permanent denial.
            if (handleGrantedPermissions(permissionRequestResults)) {
                // User has denied the access permanently,
                // we should show details fragment with directing to app settings button
                if (permissionRequestResults.containsValue(false)) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.permissions_frame_layout_fragment_container,
                            PermissionFragment.newInstance(
                                deniedPermissions,
                                false
                            )
                        )
                        .addToBackStack(null)
                        .commit()
                } else {
                    finishPermissionActivity()
                }
            } else {
                // The next request only starts when no permission was denied permanently.
                showNextFragment()
            }
        }
    }

    private fun handleRuntimePermissions() {
        // Both lists are consumed with pop, so each call moves on to the next group until both are
        // empty.
        val decision = rationaleDialogDecision
        if (decision != null && decision.permissionsWithRationale != null &&
            decision.permissionsWithRationale.isNotEmpty()
        ) {
            // Groups needing a rationale are shown before any group that does not.
            decision.permissionsWithRationale.pop().also {
                // Kept so that a back press can mark the whole pending group as denied.
                lastRequestedPermissions = it
            }.apply {
                showPermissionRationale(PermissionFragment.newInstance(this, true))
            }
        } else if (decision != null && decision.permissionsWithoutRationale != null &&
            decision.permissionsWithoutRationale.isNotEmpty()
        ) {
            // There are permissions that doesn't need rationale.
            decision.permissionsWithoutRationale.pop().also {
                lastRequestedPermissions = it
            }.apply {
                requestPermission(this)
            }
        } else {
            // No runtime permission is left to request.
            finishPermissionActivity()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun handleSettingsPermission() {
        // Adds to any runtime group still recorded, so a back press on the disclosure denies both.
        if (lastRequestedPermissions == null) {
            lastRequestedPermissions = mutableListOf()
        }
        lastRequestedPermissions?.add(FeaturePermissionsScan().getSettingsPermission())
        showStoragePermissionDisclosureFragment(
            StoragePermissionDisclosureFragment.newInstance(FeaturePermissionsScan().getSettingsPermission())
        )
    }

    @VisibleForTesting
    fun initToolbarTitle() {
        findViewById<MaterialToolbar>(R.id.toolbar_permission).apply {
            setTitle(R.string.permission_title)
            setSupportActionBar(this)
        }
    }

    private fun onHandleBackPressed() {
        lastRequestedPermissions?.let { lastRequestedPermissions ->
            if (lastRequestedPermissions.isNotEmpty()) {
                // Leaving counts as denying every permission of the last group, which makes the
                // result CANCELED.
                deniedPermissions.addAll(lastRequestedPermissions)
            }
        }
        // No need to continue flow. User has decided to exit.
        finishPermissionActivity()
    }

    private fun handleGrantedPermissions(permissions: Map<String, Boolean>): Boolean {
        var isDenied = false
        // Denied permissions are collected even when a rationale can still be shown, so any denial
        // makes the final result CANCELED.
        for (permission in permissions) {
            val permissionKey = permission.key
            if (!permission.value) {
                deniedPermissions.add(permissionKey)
                // The rationale check must follow the denial; false here means the system will not
                // ask again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionKey)) {
                    isDenied = true
                }
            }
        }
        return isDenied
    }

    /**
     * Shows the rationale fragment to get information about permission or decide to proceed with permission request.
     */
    private fun showPermissionRationale(fragment: PermissionFragment) {
        val fragTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragTransaction.replace(R.id.permissions_frame_layout_fragment_container, fragment)
        // State loss is allowed because this can run from a result callback after state is saved.
        fragTransaction.commitAllowingStateLoss()
    }

    /**
     * Directs to the application settings to grant permission that denied permanently by user.
     */
    override fun directToAppSettings() {
        val mIntent = Intent()
        mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Opens this app's own details page in system settings.
        mIntent.data = Uri.fromParts("package", packageName, null)
        startActivity(mIntent)
        // The result is CANCELED because whether the user grants the permission in settings is not
        // known here.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Shows the storage permission disclosure fragment to inform user about the settings permissions request.
     */
    fun showStoragePermissionDisclosureFragment(fragment: StoragePermissionDisclosureFragment) {
        val fragTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragTransaction.replace(R.id.permissions_frame_layout_fragment_container, fragment)
        // Committed right away so the fragment is in place before the settings launcher returns.
        fragTransaction.commitNow()
    }

    /**
     * Launches system requests settings panel from fragment.
     */
    override fun launchSettingsPermissionRequest(intent: Intent) {
        settingsPermissionLauncher.launch(intent)
    }

    /**
     * Handle the following permission fragment decided by decider.
     */
    private fun showNextFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Storage related permissions are available starting from API 30
            val settingsPermission = requestingPermissionType?.getFeaturePermission()?.getSettingsPermission()
            if (settingsPermission.isNullOrBlank()) {
                Log.error(
                    Flow.PERMISSIONS,
                    PermissionActivity::class.java,
                    "Can't show disclosure fragment for empty permission!"
                )
                finishPermissionActivity()
            } else {
                // The disclosure is shown when this is a settings request or when the feature's
                // settings permission is still missing; otherwise the runtime flow continues.
                if (isSettingsPermission || !permissionChecker.isPermissionGranted(settingsPermission)) {
                    handleSettingsPermission()
                } else {
                    handleRuntimePermissions()
                }
            }
        } else {
            handleRuntimePermissions()
        }
    }

    private fun finishPermissionActivity() {
        // If user has denied any permission or there is request that left to handle,
        // set result to CANCELED. Otherwise set result as handled together with the request code.
        val decision = rationaleDialogDecision
        // With no decision, for example after an unknown type, this branch is skipped and the
        // result is RESULT_PERMISSIONS_HANDLED.
        if (decision != null && (deniedPermissions.isNotEmpty() || decision.permissionsWithRationale.isNotEmpty() ||
                decision.permissionsWithoutRationale.isNotEmpty() || requestingPermissionType == null)
        ) {
            setResult(RESULT_CANCELED)
        } else {
            // The request code is null when no type was set.
            setResult(RESULT_PERMISSIONS_HANDLED, Intent().putExtra(EXTRA_REQUEST_CODE,
                requestingPermissionType?.getFeaturePermission()?.getRequestCode()))
        }
        finishAndRemoveTask()
    }

    companion object {
        /**
         * This is the main method that should be used to start permission requester activity.
         * This should be only called on a context provided by [IPermissionRequesterActivity].
         * @param activity: Caller instance that is implementing [IPermissionRequesterActivity] is in charge of
         * initializing the launcher and calling this method.
         * @param context: context that will be used to initialize the permission activity.
         * @param featurePermissions: Requested feature permission. According to a check it returns
         * runtime or settings permissions.
         * @param isRuntimePermission: Defines if the permission activity has been started for
         * runtime or settings permission request.
         */
        @JvmStatic
        fun newInstance(
            activity: IPermissionRequesterActivity,
            context: Context,
            featurePermissions: FeaturePermissions,
            isRuntimePermission: Boolean
        ) {
            // Only the enum name and a flag are sent; the permissions themselves are rebuilt from
            // the type in onCreate.
            Intent(context, PermissionActivity::class.java).apply {
                putExtra(EXTRA_FEATURE_PERMISSION, featurePermissions.getType().name)
                // The flag is stored inverted, so runtime requests carry false.
                putExtra(EXTRA_IS_SETTINGS_PERMISSION, !isRuntimePermission)
                activity.launchPermissionRequestActivity(this)
            }
        }

        /**
         * A custom result code, kept apart from RESULT_OK and RESULT_CANCELED so callers can tell
         * a finished permission flow apart.
         */
        private const val RESULT_PERMISSIONS_HANDLED = 777
        private const val EXTRA_REQUEST_CODE = "REQUEST_CODE"
        private const val EXTRA_IS_SETTINGS_PERMISSION = "KEY_IS_SETTINGS_PERMISSION"
        private const val EXTRA_FEATURE_PERMISSION = "KEY_FEATURE_PERMISSION"
    }
}
