/*
 * Provides the preference stores: SecurePreferences through its getInstance,
 * IkarusWrapperPreferences built from the Context, and a PreferencesMigrator. The migrator is
 * built from the default SharedPreferences of AppModule together with the inner store held by
 * SecurePreferences, so it depends on both modules being in the graph.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mobile.encryptedpreferences.PreferencesMigrator
import de.melteza.mobile.encryptedpreferences.SecurePreferences

@Module
class PreferencesModule {

    @Provides
    fun provideSecurePreferences(context: Context): SecurePreferences {
        return SecurePreferences.getInstance(context)
    }

    @Provides
    fun providePreferencesMigrator(
        sharedPreferences: SharedPreferences,
        securePreferences: SecurePreferences
    ): PreferencesMigrator {
        // The migrator is given securePreferences.securePreferences, the inner store, not the
        // SecurePreferences wrapper itself.
        return PreferencesMigrator(sharedPreferences, securePreferences.securePreferences)
    }

    @Provides
    fun provideIkarusWrapperPreferences(context: Context): IkarusWrapperPreferences {
        return IkarusWrapperPreferences(context)
    }
}
