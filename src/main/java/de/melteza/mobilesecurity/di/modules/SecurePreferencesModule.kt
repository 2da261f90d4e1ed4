/*
 * Returns the SecurePreferences singleton for a context and builds a PreferencesMigrator from
 * plain SharedPreferences. The migrator receives the inner securePreferences object, not the
 * SecurePreferences wrapper itself.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context
import android.content.SharedPreferences

import de.melteza.mobile.encryptedpreferences.PreferencesMigrator
import de.melteza.mobile.encryptedpreferences.SecurePreferences

class SecurePreferencesModule {

    fun providesSecurePreferences(context: Context): SecurePreferences {
        return SecurePreferences.getInstance(context)
    }

    fun providePreferencesMigrator(
        sharedPreferences: SharedPreferences,
        securePreferences: SecurePreferences
    ): PreferencesMigrator = PreferencesMigrator(sharedPreferences, securePreferences.securePreferences)

}
