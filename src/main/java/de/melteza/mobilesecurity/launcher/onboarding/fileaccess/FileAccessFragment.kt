/*
 * Starts the file-access disclosure flow on this fragment's nav controller and closes the host
 * task once the handler reports back under the "fileAccess" name.
 */
package de.melteza.mobilesecurity.launcher.onboarding.fileaccess

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class FileAccessFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered on every creation, including after recreation, whereas the request below is
        // sent only once. Any other callback name is just logged.
        PermissionHandler().registerCallback(this){
            when (it.callbackName) {
                "fileAccess" -> {
                    // Finishes the task, not only the activity.
                    activity?.finishAndRemoveTask()
                }

                else -> {
                    Log.warn(Flow.PERMISSIONS, javaClass, "Unknown callback: ${it.callbackName}")
                }
            }
        }


        if (savedInstanceState == null) {
            // if this is the first start of this fragment add the file disclosure request
            PermissionHandler().requestDisclosurePermission(findNavController(), FileAccessRequest(), "fileAccess")
        }
    }
}
