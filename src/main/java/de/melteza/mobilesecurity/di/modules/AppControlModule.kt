/*
 * Provides the app control objects. PackageInteractor and AppItemMapper are built from
 * ApplicationInfoProvider, AndroidPackageManager and PermissionGroupExtractor, which come from
 * PermissionModule. The preferences and the managed app database are created from the Context.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import de.melteza.AppControlPreferences
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor
import de.melteza.packagemanager.AppItemMapper
import de.melteza.packagemanager.PackageInteractor
import de.melteza.protection.database.b2b.ManagedAppControlDatabase

@Module
class AppControlModule {

    @Provides
    fun provideAppControlPreferences(context: Context): AppControlPreferences {
        return AppControlPreferences(context)
    }

    /**
     * Unlike AntiTheftDataBase, the result of getInstance is returned as it is, with no null
     * assertion.
     */
    @Provides
    fun provideManagedAppControlDatabase(context: Context): ManagedAppControlDatabase {
        return ManagedAppControlDatabase.getInstance(context)
    }

    /**
     * Dagger resolves all four arguments from the graph before calling this.
     * ApplicationInfoProvider and AndroidPackageManager come from PermissionModule, and
     * AppItemMapper comes from the provider below.
     */
    @Provides
    fun providePackageInteractor(
        applicationInfoProvider: ApplicationInfoProvider,
        appItemMapper: AppItemMapper,
        context: Context,
        androidPackageManager: AndroidPackageManager
    ): PackageInteractor {
        return PackageInteractor(
            applicationInfoProvider,
            appItemMapper,
            context,
            androidPackageManager
        )
    }

    /**
     * Gets its PermissionGroupExtractor from PermissionModule, which creates a new one for each
     * request.
     */
    @Provides
    fun provideAppItemMapper(permissionGroupExtractor: PermissionGroupExtractor): AppItemMapper {
        return AppItemMapper(permissionGroupExtractor)
    }
}
