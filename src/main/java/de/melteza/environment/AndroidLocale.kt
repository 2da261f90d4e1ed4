package de.melteza.environment

import android.content.Context
import java.util.Locale

/**
 * The locale the device currently shows its texts in.
 */
class AndroidLocale {
    /**
     * The first entry of the locale list is the user's preferred locale.
     */
    fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales.get(0)
}
