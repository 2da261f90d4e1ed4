/*
 * Shows a disclosure screen for one settings permission and hands the user off to the system
 * settings for it. newInstance stores the permission string in the arguments, and onCreate reads
 * it back into settingsPermission. The Settings button asks the host activity to launch an Intent
 * with that string as its action; Cancel and an already granted permission both finish the host
 * activity.
 */
package de.melteza.mobilesecurity.permission.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melteza.mobilesecurity.databinding.FragmentStoragePermissionDisclosureBinding
import de.melteza.mobilesecurity.permission.PermissionChecker
import de.melteza.mobilesecurity2.R

class StoragePermissionDisclosureFragment : Fragment() {

    private var binding: FragmentStoragePermissionDisclosureBinding? = null
    private var settingsPermission: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            settingsPermission = it.getString(SETTINGS_PERMISSION_BUNDLE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStoragePermissionDisclosureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTextContent()
        initButtonListeners()
    }

    private fun setTextContent() {
        // Every occurrence of the placeholder text in the description is replaced,
        // case-sensitively, with the app name.
        val targetText = getString(R.string._app_name_placeholder)
        val newText = getString(R.string._app_name)
        val textViewStorageDisclosureDescriptionString =
            getString(R.string.storage_disclosure_description).replace(targetText, newText, false)
        binding?.textViewStorageDisclosureDescription?.text = textViewStorageDisclosureDescriptionString
    }

    private fun initButtonListeners() {
        // The host is reached through a safe cast, so the click does nothing if the activity does
        // not implement PermissionFragmentCallback.
        binding?.btnPermissionSettings?.setOnClickListener {
            (requireActivity() as? PermissionFragmentCallback)?.launchSettingsPermissionRequest(
                Intent(
                    settingsPermission
                )
            )
        }
        binding?.btnDisclosureCancel?.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the binding?. calls in the listeners and setters become no-ops until the
        // view is inflated again.
        binding = null
    }

    /**
     * This runs on every return to the foreground, including coming back from the settings screen
     * that the button launched.
     */
    override fun onResume() {
        super.onResume()
        // Finish if user has already granted the permission
        if (PermissionChecker().isPermissionGranted(settingsPermission)) {
            activity?.finish()
        }
    }

    companion object {

        private const val SETTINGS_PERMISSION_BUNDLE_KEY = "SETTINGS_PERMISSION_BUNDLE_KEY"

        /**
         * The value travels in the arguments Bundle, so onCreate can read it again after the
         * fragment is recreated.
         */
        fun newInstance(settingsPermission: String): StoragePermissionDisclosureFragment =
            StoragePermissionDisclosureFragment().apply {
                arguments = Bundle().apply {
                    putString(SETTINGS_PERMISSION_BUNDLE_KEY, settingsPermission)
                }
            }
    }
}
