// Stand-in for the AppIntro library's slide fragment (not served by Maven Central): a title, an
// image and a description on a coloured background, built from its arguments. The views carry
// the ids R.id.title, R.id.image and R.id.description, as the library's layout does.
package com.github.appintro

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        fun color(key: String) = args.getInt(key).takeIf { it != 0 }?.let { ContextCompat.getColor(context, it) }
        fun font(key: String): Typeface? =
            args.getInt(key).takeIf { it != 0 }?.let { runCatching { ResourcesCompat.getFont(context, it) }.getOrNull() }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            color(ARG_BG_COLOR)?.let { setBackgroundColor(it) }
            addView(TextView(context).apply {
                id = R.id.title
                text = args.getCharSequence(ARG_TITLE)
                color(ARG_TITLE_COLOR)?.let { setTextColor(it) }
                font(ARG_TITLE_TYPEFACE_RES)?.let { typeface = it }
            })
            addView(ImageView(context).apply {
                id = R.id.image
                args.getInt(ARG_DRAWABLE).takeIf { it != 0 }?.let { setImageResource(it) }
            })
            addView(TextView(context).apply {
                id = R.id.description
                text = args.getCharSequence(ARG_DESC)
                color(ARG_DESC_COLOR)?.let { setTextColor(it) }
                font(ARG_DESC_TYPEFACE_RES)?.let { typeface = it }
            })
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_BG_COLOR = "bg_color"
        private const val ARG_TITLE_COLOR = "title_color"
        private const val ARG_DESC_COLOR = "desc_color"
        private const val ARG_TITLE_TYPEFACE_RES = "title_typeface_res"
        private const val ARG_DESC_TYPEFACE_RES = "desc_typeface_res"

        @JvmStatic
        fun createInstance(
            title: CharSequence? = null,
            description: CharSequence? = null,
            @DrawableRes imageDrawable: Int = 0,
            @ColorRes backgroundColor: Int = 0,
            @ColorRes titleColor: Int = 0,
            @ColorRes descriptionColor: Int = 0,
            @FontRes titleTypefaceFontRes: Int = 0,
            @FontRes descriptionTypefaceFontRes: Int = 0,
        ): AppIntroFragment = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putCharSequence(ARG_DESC, description)
                putInt(ARG_DRAWABLE, imageDrawable)
                putInt(ARG_BG_COLOR, backgroundColor)
                putInt(ARG_TITLE_COLOR, titleColor)
                putInt(ARG_DESC_COLOR, descriptionColor)
                putInt(ARG_TITLE_TYPEFACE_RES, titleTypefaceFontRes)
                putInt(ARG_DESC_TYPEFACE_RES, descriptionTypefaceFontRes)
            }
        }
    }
}
