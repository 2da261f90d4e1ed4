/*
 * Flips a LinearLayout between VISIBLE and GONE; INVISIBLE, like GONE, becomes VISIBLE.
 */
@file:JvmName("DebugSettingsSyncViewKt")

package de.melteza.mobilesecurity.debugmode.business

import android.view.View
import android.widget.LinearLayout

internal fun toggleVisibility(layout: LinearLayout) {
    if (layout.visibility == View.VISIBLE) {
        layout.visibility = View.GONE
    } else {
        layout.visibility = View.VISIBLE
    }
}
