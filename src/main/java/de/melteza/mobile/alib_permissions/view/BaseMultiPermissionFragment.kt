/*
 * Runs a disclosure screen for four permissions whose icon, texts, request actions and grant
 * checks all come from a subclass. onCreateView inflates the binding and fills in the texts and
 * click handlers. onViewCreated posts a "not granted" fragment result under the key
 * "permissionFragmentCallback", tagged with the callback name from the arguments. Every onResume
 * re-reads all four grants, disables each granted button and swaps its status icon. Once all four
 * are granted, it posts a "granted" result under the same key and pops the back stack. The binding
 * exists only between onCreateView and onDestroyView, so every view access goes through ?. calls.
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
import de.melteza.mobile.alib_permissions.databinding.FragmentMultiPermissionBinding

/**
 * Base class for fragments where multiple permissions need to be disclosed.
 * Contains the logic for the callback after a permission has been granted and safely navigates to the previous fragment.
 */
abstract class BaseMultiPermissionFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window every binding?.
     * chain does nothing.
     */
    private var binding: FragmentMultiPermissionBinding? = null

    /**
     * Drawable resource id; setContent passes it to ResourcesCompat.getDrawable for the disclosure
     * icon.
     */
    abstract val disclosureIcon: Int
    /**
     * Applied to the disclosure icon image view, not to the whole fragment view.
     */
    abstract val contentDescription: String
    abstract val titleText: String
    /**
     * The four descriptions go, in order, to textViewDescription, textViewDescription2,
     * textViewDescription3 and textViewDescription4.
     */
    abstract val firstPermissionDescription: String
    abstract val secondPermissionDescription: String
    abstract val thirdPermissionDescription: String
    abstract val fourthPermissionDescription: String
    /**
     * Each button text serves both as the visible label and as the content description of the
     * matching button.
     */
    abstract val firstPermissionButtonText: String
    abstract val secondPermissionButtonText: String
    abstract val thirdPermissionButtonText: String
    abstract val fourthPermissionButtonText: String

    /**
     * Called only from the matching button's click listener; that button is disabled once a grant
     * check run by checkPermissionGranted returns true.
     */
    abstract fun requestFirstPermission()
    abstract fun requestSecondPermission()
    abstract fun requestThirdPermission()
    abstract fun requestFourthPermission()

    /**
     * Queried together on every onResume; the four answers decide button state, icon and whether
     * the screen closes.
     */
    abstract fun isFirstPermissionGranted(): Boolean
    abstract fun isSecondPermissionGranted(): Boolean
    abstract fun isThirdPermissionGranted(): Boolean
    abstract fun isFourthPermissionGranted(): Boolean

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates without the container, so the root is not attached here; setContent and
        // initButtons must run after this assignment, or their binding?. chains find null and do
        // nothing.
        binding = FragmentMultiPermissionBinding.inflate(layoutInflater)
        setContent()
        initButtons()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posts false first, so a listener on this key hears "not granted" if the screen is left
        // without granting everything; the true result in checkAllPermissionsGranted uses the same
        // key.
        setFragmentResult(
            "permissionFragmentCallback", FragmentCallback.createCallbackBundle(getCallbackName(), false)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after a permission dialog or the system
        // settings closes, so grants made elsewhere show up here.
        checkPermissionGranted()
    }

    /**
     * Reads each grant once and passes the same values to the UI setters and the all-granted
     * check, so both agree. Example: true, true, false, true disables buttons one, two and four,
     * leaves button three enabled and keeps the screen open. Being public, it can also be called
     * by a subclass right after a request returns.
     */
    fun checkPermissionGranted() {
        val isFirstPermissionGranted = isFirstPermissionGranted()
        val isSecondPermissionGranted = isSecondPermissionGranted()
        val isThirdPermissionGranted = isThirdPermissionGranted()
        val isFourthPermissionGranted = isFourthPermissionGranted()
        setFirstPermissionGranted(isFirstPermissionGranted)
        setSecondPermissionGranted(isSecondPermissionGranted)
        setThirdPermissionGranted(isThirdPermissionGranted)
        setFourthPermissionGranted(isFourthPermissionGranted)
        checkAllPermissionsGranted(
            isFirstPermissionGranted, isSecondPermissionGranted, isThirdPermissionGranted, isFourthPermissionGranted
        )
    }

    /**
     * The other three setters repeat this pattern for their own button and image view.
     */
    private fun setFirstPermissionGranted(isPermissionGranted: Boolean) {
        // The button stays enabled exactly while the permission is missing.
        binding?.buttonFirstPermission?.isEnabled = !isPermissionGranted
        if (isPermissionGranted) {
            binding?.imageViewFirstPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_granted, null
                )
            )
        } else {
            binding?.imageViewFirstPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_not_granted, null
                )
            )
        }
    }

    private fun setSecondPermissionGranted(isPermissionGranted: Boolean) {
        binding?.buttonSecondPermission?.isEnabled = !isPermissionGranted
        if (isPermissionGranted) {
            binding?.imageViewSecondPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_granted, null
                )
            )
        } else {
            binding?.imageViewSecondPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_not_granted, null
                )
            )
        }
    }

    private fun setThirdPermissionGranted(isPermissionGranted: Boolean) {
        binding?.buttonThirdPermission?.isEnabled = !isPermissionGranted
        if (isPermissionGranted) {
            binding?.imageViewThirdPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_granted, null
                )
            )
        } else {
            binding?.imageViewThirdPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_not_granted, null
                )
            )
        }
    }

    private fun setFourthPermissionGranted(isPermissionGranted: Boolean) {
        binding?.buttonFourthPermission?.isEnabled = !isPermissionGranted
        if (isPermissionGranted) {
            binding?.imageViewFourthPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_granted, null
                )
            )
        } else {
            binding?.imageViewFourthPermission?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_permission_not_granted, null
                )
            )
        }
    }

    private fun checkAllPermissionsGranted(
        isFirstPermissionGranted: Boolean,
        isSecondPermissionGranted: Boolean,
        isThirdPermissionGranted: Boolean,
        isFourthPermissionGranted: Boolean
    ) {
        // Only all four true closes the screen; a single false posts nothing and leaves it open.
        if (isFirstPermissionGranted && isSecondPermissionGranted && isThirdPermissionGranted && isFourthPermissionGranted) {
            setFragmentResult(
                "permissionFragmentCallback", FragmentCallback.createCallbackBundle(getCallbackName(), true)
            )
            // The result is set before popping, so the previous destination can read true under
            // the key. findNavController throws if the fragment is not hosted by a
            // NavHostFragment.
            findNavController().popBackStack()
        }
    }

    /**
     * Called once per view creation from onCreateView, so every abstract value read here must
     * already be readable at that point.
     */
    private fun setContent() {
        binding?.imageViewDisclosureIcon?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources, disclosureIcon, null
            )
        )
        binding?.imageViewDisclosureIcon?.contentDescription = contentDescription
        binding?.textViewTitle?.text = titleText
        binding?.textViewDescription?.text = firstPermissionDescription
        binding?.textViewDescription2?.text = secondPermissionDescription
        binding?.textViewDescription3?.text = thirdPermissionDescription
        binding?.textViewDescription4?.text = fourthPermissionDescription
    }

    private fun initButtons() {
        binding?.buttonFirstPermission?.text = firstPermissionButtonText
        binding?.buttonFirstPermission?.contentDescription = firstPermissionButtonText
        binding?.buttonSecondPermission?.text = secondPermissionButtonText
        binding?.buttonSecondPermission?.contentDescription = secondPermissionButtonText
        binding?.buttonThirdPermission?.text = thirdPermissionButtonText
        binding?.buttonThirdPermission?.contentDescription = thirdPermissionButtonText
        binding?.buttonFourthPermission?.text = fourthPermissionButtonText
        binding?.buttonFourthPermission?.contentDescription = fourthPermissionButtonText
        // These listeners only forward to the subclass. This class itself re-reads the grants in
        // onResume, or when checkPermissionGranted is called.
        binding?.buttonFirstPermission?.setOnClickListener {
            requestFirstPermission()
        }
        binding?.buttonSecondPermission?.setOnClickListener {
            requestSecondPermission()
        }
        binding?.buttonThirdPermission?.setOnClickListener {
            requestThirdPermission()
        }
        binding?.buttonFourthPermission?.setOnClickListener {
            requestFourthPermission()
        }
    }

    /**
     * Returns the "permissionFragmentCallback" string argument. It is null when there are no
     * arguments or the key is absent, and that null is passed on unchanged to
     * FragmentCallback.createCallbackBundle.
     */
    private fun getCallbackName(): String? {
        arguments?.let { args ->
            return args.getString("permissionFragmentCallback")
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here because the fragment can outlive its view; keeping the binding would hold
        // on to the destroyed views.
        binding = null
    }
}
