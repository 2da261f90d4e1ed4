package de.melteza.mobilesecurity.customview

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat

/**
 * A switch row whose two halves do different things: a tap on the row runs the click listener
 * (the settings screen opens the feature's sub-screen there), a tap on the switch turns the
 * feature on or off through the change listener.
 */
class MasterSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreferenceCompat(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The clickable flag is set after super binds the row, so that binding does not reset it.
        super.onBindViewHolder(holder)
        // The switch toggles itself; SwitchPreferenceCompat's checked-change listener on it asks
        // the change listener and puts the switch back when that refuses.
        holder.findViewById(androidx.preference.R.id.switchWidget)?.isClickable = true
    }

    /**
     * Not calling super keeps a row tap from toggling. Preference.performClick still runs the
     * click listener on its own.
     */
    override fun onClick() {
        // The row itself does not toggle; see the class comment.
    }
}
