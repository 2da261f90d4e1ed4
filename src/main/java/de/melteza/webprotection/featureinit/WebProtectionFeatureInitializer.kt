/*
 * Pushes the Play-Store-managed flag from WebProtectionInitParams into lazily created
 * WebProtectionPreferences when initialize is called.
 */
package de.melteza.webprotection.featureinit

import android.content.Context
import de.melteza.webprotection.WebProtectionPreferences

class WebProtectionFeatureInitializer(private val context: Context) {
    private val webProtectionPreferences by lazy { WebProtectionPreferences(context) }
    fun initialize(params: WebProtectionInitParams) {
        webProtectionPreferences.setPlayStoreManaged(params.isPlayStoreManaged)
    }
}
