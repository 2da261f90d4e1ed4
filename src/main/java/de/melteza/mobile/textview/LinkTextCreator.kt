package de.melteza.mobile.textview

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.View

class LinkTextCreator(private val context: Context) {

    companion object

    /**
     * @param originalText 	The text that should be displayed.
     * @param linkText 		Substring of that text with the link to be clicked
     * @param link 			Link of where the user should be redirected to when he clicks on it.
     * @param placeholder 	Placeholder to be replaced.
     *
     * @return A span with the link text at the placeholder being clickable.
     */
    fun createLinkText(
        originalText: String,
        linkText: String,
        link: String,
        behaviour: LinkBehaviour = DefaultLinkBehaviour(Uri.parse(link), context),
        placeholder: String = "{{link}}"
    ): CharSequence {
        // Every occurrence of the placeholder is replaced, but only the first match of linkText
        // becomes clickable.
        val text = originalText.replace(placeholder, linkText)
        // If linkText also appears earlier in the text, the span lands on that earlier spot.
        val clickStart = text.indexOf(linkText)
        // If linkText is missing, clickStart is -1 and setSpan throws; an empty linkText gives an
        // empty span at 0.
        val clickEnd = clickStart + linkText.length

        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                behaviour.onClick()
            }
        }

        return SpannableString(text).apply { setSpan(linkSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /**
     * The TextView needs this movement method, or taps on the span do nothing.
     */
    fun getDefaultLinkMovementMethod(): MovementMethod = LinkMovementMethod.getInstance()
}
