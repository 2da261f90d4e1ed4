/*
 * Fills the single-permission disclosure screen with a folder icon and file-access strings, sends
 * the user to the system screen for managing all-files access, and asks PermissionChecker whether
 * that access is held. Each text is lazy, so getString runs only on first read, when the fragment
 * must already be attached to a context.
 */
package de.melteza.mobile.alib_permissions.view

import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi

import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker

/**
 * ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION exists only from API 30, so callers must check the
 * version first.
 */
@RequiresApi(Build.VERSION_CODES.R)
class AllFileAccessDisclosureFragment : BaseSinglePermissionFragment() {

    override val disclosureIcon: Int by lazy { R.drawable.ic_folder }

    override val titleText: String by lazy { getString(R.string.all_file_access_title) }

    override val permissionDescription: String by lazy { getString(R.string.all_file_access_description) }

    override val permissionInformation: String by lazy { "" }

    override val permissionButtonText: String by lazy { getString(R.string.all_file_access_button) }

    override val contentDescription: String by lazy { getString(R.string.accessibility_file_access_content_description) }

    override fun requestPermission() {
        // While the fragment is detached, activity is null and nothing is started.
        activity?.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
    }

    override fun isPermissionGranted(): Boolean {
        val checker = PermissionChecker()
        return checker.isAllFileAccessPermissionGranted(requireContext())
    }

}
