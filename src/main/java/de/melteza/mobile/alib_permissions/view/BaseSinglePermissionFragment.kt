/*
 * Runs the same flow as the four-permission screen for a single permission. The view is filled
 * from subclass values, and a "not granted" result is posted under "permissionFragmentCallback"
 * once the view exists. onResume closes the screen through onPermissionGranted as soon as
 * isPermissionGranted returns true. onPermissionGranted is public, so a subclass can also call it
 * from its own permission callback.
 */
package de.melteza.mobile.alib_permissions.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import de.melteza.mobile.alib_permissions.controller.helper.FragmentCallback
import de.melteza.mobile.alib_permissions.databinding.FragmentSinglePermissionBinding

/**
 * Base class for fragments where one permission needs to be disclosed.
 * Contains the logic for the callback after a permission has been granted and safely navigates to the previous fragment.
 */
abstract class BaseSinglePermissionFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding?. chains do nothing outside
     * it.
     */
    private var binding: FragmentSinglePermissionBinding? = null

    abstract val disclosureIcon: Int
    abstract val contentDescription: String
    abstract val titleText: String
    abstract val permissionDescription: String
    abstract val permissionInformation: String
    abstract val permissionButtonText: String
    /**
     * Checked on every onResume; if the permission is already granted when the screen first shows,
     * it closes right away.
     */
    abstract fun isPermissionGranted(): Boolean

    abstract fun requestPermission()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before setContent and initButtons run, since both only reach the views
        // through this binding.
        binding = FragmentSinglePermissionBinding.inflate(layoutInflater)
        setContent()
        initButtons()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives a listener on this key a false result in case the user leaves without granting;
        // onPermissionGranted later posts true under the same key.
        setFragmentResult(
            "permissionFragmentCallback", FragmentCallback.createCallbackBundle(getCallbackName(), false)
        )
    }

    override fun onResume() {
        super.onResume()
        if (isPermissionGranted()) {
            onPermissionGranted()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setContent() {
        binding?.imageViewDisclosureIcon?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources, disclosureIcon, null
            )
        )
        binding?.imageViewDisclosureIcon?.contentDescription = contentDescription
        binding?.textViewTitle?.text = titleText
        binding?.textViewDescription?.text = permissionDescription
        binding?.textViewInformation?.text = permissionInformation
    }

    private fun initButtons() {
        binding?.buttonGrantPermission?.text = permissionButtonText
        binding?.buttonGrantPermission?.contentDescription = permissionButtonText
        binding?.buttonGrantPermission?.setOnClickListener {
            requestPermission()
        }
    }

    /**
     * Sets true before popping, so the previous destination can read the result; findNavController
     * requires the fragment to be hosted by a NavHostFragment.
     */
    fun onPermissionGranted() {
        setFragmentResult(
            "permissionFragmentCallback", FragmentCallback.createCallbackBundle(getCallbackName(), true)
        )
        findNavController().popBackStack()
    }

    /**
     * Null when there are no arguments or no "permissionFragmentCallback" entry; the value is
     * passed as is into the callback bundle.
     */
    private fun getCallbackName(): String? {
        arguments?.let { args ->
            return args.getString("permissionFragmentCallback")
        }
        return null
    }
}
