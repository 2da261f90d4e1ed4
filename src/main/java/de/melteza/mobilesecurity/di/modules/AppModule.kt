/*
 * Provides application-wide values: two named Strings (version name and GUID), the default
 * SharedPreferences and the build Flavor. Because the two Strings share a type, each consumer must
 * request them with the matching @Named qualifier.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.flavor.Flavor
import de.melteza.mobilesecurity.util.MSAVersionProvider

import javax.inject.Named

@Module
class AppModule {

    /**
     * Both this and provideGuid below provide a String, so each is told apart by its name.
     */
    @Provides
    @Named("appVersionName")
    fun provideAppVersionName(context: Context): String {
        return MSAVersionProvider(context).msaVersionName
    }

    @Provides
    @Named("guid")
    fun provideGuid(securePreferences: SecurePreferences): String {
        // When no GUID has been calculated, this falls back to an empty string, so anyone
        // injecting @Named("guid") always receives a non-null String.
        return securePreferences.getCalculatedGuid() ?: ""
    }

    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // Opens the default preferences file through the application context. PreferencesModule
        // uses this instance as the source for PreferencesMigrator.
        return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    @Provides
    fun provideFlavor(): Flavor {
        // The flavor is built from the fixed "download" string, whatever else the build contains.
        return Flavor.ofString("download")
    }

    companion object
}
