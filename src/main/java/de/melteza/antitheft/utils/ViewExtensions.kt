/*
 * Small view helpers: one makes a text view visible, and two fill an event row's icon and title
 * from resource ids through the given context.
 */
package de.melteza.antitheft.utils

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.melteza.antitheft.mobilesecuritycenter.history.view.EventAdapter

fun AppCompatTextView.show() {
    visibility = View.VISIBLE
}

fun EventAdapter.EventViewHolder.setEventTypeIcon(context: Context, iconResId: Int) {
    mscEventTypeIcon.setImageDrawable(
        ContextCompat.getDrawable(
            context,
            iconResId
        )
    )
}

fun EventAdapter.EventViewHolder.setEventTitle(context: Context, textResId: Int) {
    // getText returns a CharSequence, so any styling in the string resource is kept.
    val title = context.resources.getText(textResId)
    mscEventName.text = title
}
