/*
 * Provides the permission helpers. Most are built with no arguments, and AndroidPackageManager
 * wraps a PackageManager taken from the graph. AppControlModule consumes ApplicationInfoProvider,
 * PermissionGroupExtractor and AndroidPackageManager to build PackageInteractor and AppItemMapper.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.pm.PackageManager

import dagger.Module
import dagger.Provides

import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor
import de.melteza.mobilesecurity.permission.PermissionMapper
import de.melteza.mobilesecurity.permission.PermissionMapperImpl

@Module
class PermissionModule {

    @Provides
    fun providePermissionHandler(): PermissionHandler {
        return PermissionHandler()
    }

    @Provides
    fun provideApplicationInfoProvider(): ApplicationInfoProvider {
        return ApplicationInfoProvider()
    }

    @Provides
    fun providePermissionGroupExtractor(): PermissionGroupExtractor {
        return PermissionGroupExtractor()
    }

    /**
     * Wraps whatever PackageManager the graph supplies, and this module has no provider of its own
     * for it.
     */
    @Provides
    fun provideAndroidPackageManager(packageManager: PackageManager): AndroidPackageManager {
        return AndroidPackageManager(packageManager)
    }

    /**
     * Binds the PermissionMapper interface to PermissionMapperImpl, creating a new instance on
     * each request.
     */
    @Provides
    fun providePermissionMapper(): PermissionMapper {
        return PermissionMapperImpl()
    }

}
