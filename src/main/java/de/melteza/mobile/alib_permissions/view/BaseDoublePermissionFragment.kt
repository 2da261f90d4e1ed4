/*
 * Runs a disclosure screen for two permissions, with subclasses supplying the texts, the grant
 * checks and the request actions. onCreateView inflates the binding, then sets the texts and click
 * handlers. onViewCreated posts a failure result under "permissionFragmentCallback". Every
 * onResume re-reads both grants, updates the buttons and icons, and once both are granted posts
 * success under the same key and pops the back stack. The binding exists only between onCreateView
 * and onDestroyView, which is why every access to it is null-safe.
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

import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.FragmentCallback
import de.melteza.mobile.alib_permissions.databinding.FragmentDoublePermissionBinding

/**
 * When requirePermissionOrder is true, the second button stays disabled until the first permission
 * is granted.
 */
abstract class BaseDoublePermissionFragment(private val requirePermissionOrder: Boolean) : Fragment() {

    private var binding: FragmentDoublePermissionBinding? = null

    abstract val disclosureIcon: Int

    abstract val contentDescription: String

    abstract val titleText: String

    abstract val firstPermissionDescription: String
    abstract val secondPermissionDescription: String

    abstract val firstPermissionButtonText: String
    abstract val secondPermissionButtonText: String

    abstract fun isFirstPermissionGranted(): Boolean

    abstract fun isSecondPermissionGranted(): Boolean

    abstract fun requestFirstPermission()

    abstract fun requestSecondPermission()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation must come first, because setContent and initButtons write through the binding
        // and would change nothing while it is null.
        binding = FragmentDoublePermissionBinding.inflate(layoutInflater)

        setContent()
        initButtons()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Failure is posted as soon as the view exists, and only checkAllPermissionsGranted later
        // posts success under the same key. The last result the listener receives therefore stays
        // false unless both grants were seen.
        setFragmentResult(
                "permissionFragmentCallback",
                FragmentCallback.createCallbackBundle(callbackType = getCallbackName(), success = false)
        )
    }

    override fun onResume() {
        super.onResume()
        // This also runs when the user comes back from whatever screen a request opened, so grants
        // made there are picked up here.
        checkPermissionGranted()
    }

    /**
     * Reads each grant once and hands the same snapshot to all three steps. Example: first
     * granted, second not, order required: the first button is disabled with the granted icon, the
     * second button is enabled, and no success is posted.
     */
    fun checkPermissionGranted() {
        val firstPermissionGranted = isFirstPermissionGranted()
        val secondPermissionGranted = isSecondPermissionGranted()

        setFirstPermissionGranted(firstPermissionGranted)
        setSecondPermissionGranted(firstPermissionGranted, secondPermissionGranted)
        checkAllPermissionsGranted(firstPermissionGranted, secondPermissionGranted)
    }

    private fun setFirstPermissionGranted(granted: Boolean) {
        // A granted permission's button is disabled so it cannot be requested again.
        binding?.buttonFirstPermission?.isEnabled = granted.not()

        if (granted) {
            binding?.imageViewFirstPermission?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_permission_granted,
                            null
                    )
            )
        } else {
            binding?.imageViewFirstPermission?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_permission_not_granted,
                            null
                    )
            )
        }
    }

    private fun setSecondPermissionGranted(firstPermissionGranted: Boolean, secondPermissionGranted: Boolean) {
        if (requirePermissionOrder) {
            // Example: neither permission granted gives a disabled second button here, but an
            // enabled one in the unordered branch.
            binding?.buttonSecondPermission?.isEnabled = firstPermissionGranted && secondPermissionGranted.not()
        } else {
            binding?.buttonSecondPermission?.isEnabled = secondPermissionGranted.not()
        }

        if (secondPermissionGranted) {
            binding?.imageViewSecondPermission?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_permission_granted,
                            null
                    )
            )
        } else {
            binding?.imageViewSecondPermission?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_permission_not_granted,
                            null
                    )
            )
        }
    }

    private fun checkAllPermissionsGranted(firstPermissionGranted: Boolean, secondPermissionGranted: Boolean) {
        // Success is posted before the pop, which removes this fragment from the back stack.
        if (firstPermissionGranted && secondPermissionGranted) {
            setFragmentResult(
                    "permissionFragmentCallback",
                    FragmentCallback.createCallbackBundle(callbackType = getCallbackName(), success = true)
            )
            findNavController().popBackStack()
        }
    }

    private fun setContent() {
        binding?.imageViewDisclosureIcon?.setImageDrawable(ResourcesCompat.getDrawable(resources, disclosureIcon, null))
        binding?.imageViewDisclosureIcon?.contentDescription = contentDescription
        binding?.textViewTitle?.text = titleText
        binding?.textViewDescription?.text = firstPermissionDescription
        binding?.textViewDescription2?.text = secondPermissionDescription
    }

    private fun initButtons() {
        binding?.buttonFirstPermission?.text = firstPermissionButtonText
        binding?.buttonFirstPermission?.contentDescription = firstPermissionButtonText

        binding?.buttonSecondPermission?.text = secondPermissionButtonText
        binding?.buttonSecondPermission?.contentDescription = secondPermissionButtonText

        binding?.buttonFirstPermission?.setOnClickListener {
            requestFirstPermission()
        }

        binding?.buttonSecondPermission?.setOnClickListener {
            requestSecondPermission()
        }
    }

    /**
     * Yields null when there are no arguments or the key is absent, and that null is passed on as
     * callbackType unchanged.
     */
    private fun getCallbackName() =
            arguments?.getString("permissionFragmentCallback")

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds none after its view is destroyed.
        binding = null
    }

}
