/*
 * Shows a fixed block of information read from a raw HTML resource, rendered as styled text whose
 * links respond to taps.
 */
package de.melteza.mobilesecurity.scan.results.view

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import de.melteza.mobilesecurity.databinding.FragmentScanInfoBinding
import de.melteza.mobilesecurity.util.ResourceUtilities
import de.melteza.mobilesecurity2.R

class ScanInfoFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroy; the safe calls keep later access harmless
     * while it is null.
     */
    private var binding: FragmentScanInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentScanInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvScanInfo?.text = getSpannableFromResource()

        // Without a movement method, links in the spanned text would not react to taps.
        binding?.tvScanInfo?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /**
     * Legacy mode separates block-level elements with blank lines.
     */
    private fun getSpannableFromResource(): Spanned =
        HtmlCompat.fromHtml(ResourceUtilities.readRawResource(requireContext(), R.raw.scan_info), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
