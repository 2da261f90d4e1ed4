/*
 * Provides an extension that sets an accessibility description on an AppIntro slide's image and
 * marks its title as a heading, waiting until the slide's lifecycle is resumed so its views exist.
 */
@file:JvmName("OnboardingActivityKt")

package de.melteza.mobilesecurity.launcher.onboarding

import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.github.appintro.AppIntroFragment
import com.github.appintro.R

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun AppIntroFragment.setContentDescription(
    @StringRes description: Int,
) {
    lifecycleScope.launch(Dispatchers.IO) {
        // withResumed runs its block on the main thread once the fragment is resumed, so the view
        // lookups happen off the IO dispatcher. The ids come from AppIntro's own R, so they match
        // the library's slide layout.
        lifecycle.withResumed {
            try {
                val imageView = view?.findViewById<ImageView>(R.id.image)
                val title = view?.findViewById<TextView>(R.id.title)
                imageView?.contentDescription = getString(description)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    title?.isAccessibilityHeading = true
                }
            } catch (t: Exception) {
                Log.error(Flow.UNKNOWN, this@launch::class.java, "Unable to set content description in onboarding", t)
            }
        }
    }
}
