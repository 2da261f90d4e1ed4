/*
 * Switches the connect button between a busy state and its normal state. While busy, the button is
 * disabled and its label emptied, and the progress image is shown and its animation started.
 * Otherwise the label is restored from resources, the image is hidden and the animation stopped.
 * Every binding access is a safe call.
 */
package de.melteza.antitheft.view

import android.graphics.drawable.Animatable
import android.view.View
import de.melteza.antitheft.R

fun AntiTheftFragment.applyProgressCircle(progress: Boolean) {
        if (progress) {
            msecLoginViewBinding?.btnConnect?.isEnabled = false
            msecLoginViewBinding?.btnConnect?.text = ""
            msecLoginViewBinding?.imageViewProgressCircle?.visibility =
                View.VISIBLE
            val drawable = msecLoginViewBinding?.imageViewProgressCircle?.drawable
            (drawable as Animatable).start()
        } else {
            msecLoginViewBinding?.btnConnect?.isEnabled = true
            msecLoginViewBinding?.btnConnect?.text = getText(R.string.msec_connect)
            msecLoginViewBinding?.imageViewProgressCircle?.visibility =
                View.GONE
            val drawable = msecLoginViewBinding?.imageViewProgressCircle?.drawable
            (drawable as Animatable).stop()
        }
    }
