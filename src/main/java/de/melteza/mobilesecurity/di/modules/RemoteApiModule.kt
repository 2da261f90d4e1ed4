/*
 * Builds a RemoteRepository from the server URL that RemotePreferences reports as active, paired
 * with the platform's HTTP engine.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.mobilesecurity.business.RemotePreferences

@Module
class RemoteApiModule {

    /**
     * This binding is unscoped, so the active URL is read again each time Dagger creates a
     * repository.
     */
    @Provides
    fun provideRemoteRepository(remotePreferences: RemotePreferences) = RemoteRepository(remotePreferences.getActiveRemoteServerUrl(), getPlatformHttpEngine())
}
