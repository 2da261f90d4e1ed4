package de.melteza.mobilesecurity.di.modules

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources

import androidx.work.WorkManager

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import dagger.Module
import dagger.Provides

import java.util.Locale

/**
 * Android framework objects taken from the application context.
 */
@Module
class AndroidModule {

    @Provides
    fun provideAppUpdateManager(context: Context): AppUpdateManager {
        // Unscoped, so each injection gets a new manager from the factory.
        return AppUpdateManagerFactory.create(context)
    }

    @Provides
    fun provideAssetManager(context: Context): AssetManager {
        return context.assets
    }

    @Provides
    fun provideContentResolver(context: Context): ContentResolver {
        return context.contentResolver
    }

    @Provides
    fun provideResources(context: Context): Resources {
        return context.resources
    }

    @Provides
    fun provideLocale(resources: Resources): Locale {
        // The first entry of the configuration's locale list, which is the user's top choice.
        // Configuration.getLocales needs API 24.
        return resources.configuration.locales[0]
    }

    @Provides
    fun provideWorkManager(context: Context): WorkManager {
        // getInstance returns the process-wide WorkManager, so every injection shares it.
        return WorkManager.getInstance(context)
    }
}
