/*
 * Loads a raw text resource chosen by the navigation argument, fills in the current year and the
 * app name, and shows the result as HTML with clickable links. The text is built once in
 * onCreateView, right after the view binding is inflated, because setupFragment writes straight
 * into the bound text view.
 */
package de.melteza.mobilesecurity.base.view

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RawRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.melteza.mobilesecurity.databinding.FragmentSpannableTextBinding
import de.melteza.mobilesecurity.util.ResourceUtilities
import de.melteza.mobilesecurity2.R
import org.joda.time.DateTime

class SpannableTextFragment : Fragment() {

    private var binding: FragmentSpannableTextBinding? = null

    private val args: SpannableTextFragmentArgs by navArgs()

    private lateinit var frameLayoutParams: FrameLayout.LayoutParams

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentSpannableTextBinding.inflate(inflater, container, false)
        setupFragment()

        frameLayoutParams = binding?.tvDocument?.layoutParams as FrameLayout.LayoutParams

        return binding?.root
    }

    private fun setupFragment() {
        // The movement method is needed so that links from the HTML tags respond to taps instead
        // of showing as plain styled text.
        binding?.tvDocument?.text = getSpannableFromResource(args.resId)
        binding?.tvDocument?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Throws if the fragment is not attached, and the non-null assertion throws if the raw
     * resource read returns null.
     */
    private fun getSpannableFromResource(@RawRes id: Int): Spanned = requireContext().let {
        val yearPlaceholder = getString(R.string._year_placeholder)
        // The year placeholder is compiled as a regular expression, so every match is replaced
        // with the current year as text.
        val content = ResourceUtilities.readRawResource(it, id)!!
            .replace(regex = yearPlaceholder.toRegex(), replacement = DateTime.now().year().asString)

        val appNamePlaceholder = it.getString(R.string._app_name_placeholder)
        val appName = it.getString(R.string._app_name)
        // The app name replacement is literal, not regex based, and also replaces every
        // occurrence.
        val formattedContent = content.replace(appNamePlaceholder, appName)

        // Legacy mode separates block-level elements such as paragraphs with blank lines.
        HtmlCompat.fromHtml(formattedContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
