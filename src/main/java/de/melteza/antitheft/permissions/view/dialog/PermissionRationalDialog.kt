/*
 * Builds a non-cancelable Material alert that explains why a permission is needed before it is
 * requested. On confirm, the permission type is handed to the given launcher. On cancel, only a
 * denial is reported to the optional callback. show() keeps the shown dialog so that dismiss() can
 * close it.
 */
package de.melteza.antitheft.permissions.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.melteza.mobilesecurity2.R
import de.melteza.antitheft.permissions.IPermissionCallback
import de.melteza.antitheft.permissions.PermissionType

class PermissionRationalDialog(
    permissionLauncher: ActivityResultLauncher<PermissionType>,
    context: Context,
    permissionType: PermissionType,
    callback: IPermissionCallback?
) : MaterialAlertDialogBuilder(context) {
    /**
     * Holds the dialog from the latest show() until dismiss(). It is null otherwise, which makes
     * dismiss() harmless.
     */
    private var dialog: AlertDialog? = null
    init {
        when (permissionType) {
            PermissionType.LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY,
            PermissionType.LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY,
            PermissionType.LOCATION_PERMISSION_FULL_LOW_BATTERY,
            PermissionType.LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE,
            PermissionType.LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE,
            PermissionType.LOCATION_PERMISSION_FULL_REMOTE_LOCATE -> {
                // The same version split as the denied dialog: S and up uses the precise text, Q–R
                // the always text, and below Q the plain text. For example, API 29 gets the always
                // message.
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
        }
        // The positive button does not touch the callback. The outcome of the request comes back
        // through whatever result handler the launcher was registered with.
        setTitle(R.string.permission_denied)
            .setPositiveButton(R.string.dialog_okay) { _: DialogInterface?, _: Int ->
                permissionLauncher.launch(permissionType)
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
                if (callback != null) callback.onPermissionDenied()
            }.setCancelable(false)
    }

    /**
     * Each call shows a new dialog, and only the most recent one is stored.
     */
    override fun show(): AlertDialog {
        val dialog = super.show()
        this.dialog = dialog
        return dialog
    }

    /**
     * Closes the stored dialog, if any, and forgets it.
     */
    fun dismiss() {
        this.dialog?.dismiss()
        this.dialog = null
    }
}
