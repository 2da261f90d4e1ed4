/*
 * Builds a non-cancelable Material alert that sends the user to the settings screen for a
 * permission type. The constructor picks a message by type and Android version and wires both
 * buttons to the optional callback. show() keeps the resulting AlertDialog so that dismiss() can
 * close it later.
 */
package de.melteza.antitheft.permissions.view.dialog

import android.content.DialogInterface
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.melteza.mobilesecurity2.R
import de.melteza.antitheft.permissions.IPermissionCallback
import de.melteza.antitheft.permissions.PermissionHandler
import de.melteza.antitheft.permissions.PermissionType

class PermissionDeniedPermanentlyDialog(
    activity: FragmentActivity,
    permissionType: PermissionType,
    permissionHandler: PermissionHandler,
    callback: IPermissionCallback?
) : MaterialAlertDialogBuilder(activity) {
    /**
     * Set by show() and cleared by dismiss(). It is null before the first show, so dismiss() then
     * does nothing.
     */
    private var dialog: AlertDialog? = null
    init {
        when (permissionType) {
            PermissionType.LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY,
            PermissionType.LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE,
            PermissionType.LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE,
            PermissionType.LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY,
            PermissionType.LOCATION_PERMISSION_FULL_REMOTE_LOCATE,
            PermissionType.LOCATION_PERMISSION_FULL_LOW_BATTERY -> {
                // The message depends on the OS level: S and above asks for precise location, Q
                // through R for always-on location, and older versions for plain location. For
                // example, API 30 takes the middle branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setMessage(R.string.msec_permission_for_precise_location)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    setMessage(R.string.msec_permission_for_location_always)
                } else {
                    setMessage(R.string.msec_permission_for_location)
                }
            }

            PermissionType.CAMERA_PERMISSION -> {
                setMessage(R.string.permission_camera)
            }

            PermissionType.PHONE_STATE_PERMISSION -> {
                setMessage(R.string.permission_phone_state)
            }

            else -> {

            }
        }
        // Types outside the listed ones reach here with no message, so the dialog shows only its
        // title and buttons. Since it is not cancelable, the user must pick a button to close it.
        setTitle(R.string.permission_denied)
            .setPositiveButton(R.string.dialog_settings) { _: DialogInterface?, _: Int ->
                permissionHandler.openSettings(activity)
                // Success with true is reported as soon as openSettings returns; nothing here
                // waits for the user to come back from settings.
                if (callback != null) {
                    callback.onPermissionSuccess(true)
                }
            }
            .setBackground(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.dialog_background
                )
            )
            .setNegativeButton(
                R.string.dialog_cancel,
            ) { _: DialogInterface?, _: Int ->
                if (callback != null) {
                    callback.onPermissionDenied()
                }
            }.setCancelable(false)
    }

    /**
     * Each call builds and shows a new dialog, and only the latest one is kept for dismiss().
     */
    override fun show(): AlertDialog {
        val dialog = super.show()
        this.dialog = dialog
        return dialog
    }

    /**
     * Clearing the reference makes a repeated call a no-op.
     */
    fun dismiss() {
        this.dialog?.dismiss()
        this.dialog = null
    }
}
