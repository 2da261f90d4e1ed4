/*
 * Gives Dagger a WebProtectionPreferences built from the Context, creating a new one for each
 * request.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import de.melteza.webprotection.WebProtectionPreferences

@Module
class WebProtectionModule {

    @Provides
    fun provideWebProtectionPreferences(context: Context) = WebProtectionPreferences(context)
}
