/*
 * Assembles the update-manager stack in layers: a UrlFactory picks the base URL from a
 * ServerSelector, the locale and a staging flag. Retrofit is built on that URL, and two API
 * interfaces are created from Retrofit. The gateway combines both APIs with the UrlFactory, and
 * the service wraps the gateway. Gateway and service are singletons, so the Retrofit instance
 * behind their APIs is built only once, when the gateway is first created.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.updatemanager.api.UpdateManagerApi
import de.melteza.updatemanager.api.UpdateManagerApiV2
import de.melteza.updatemanager.data.gateway.ExternalUpdateManagerGateway
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway
import de.melteza.updatemanager.domain.service.ExternalUpdateManagerService
import de.melteza.updatemanager.domain.service.UpdateManagerService
import de.melteza.updatemanager.network.RetrofitBuilder
import de.melteza.updatemanager.network.ServerSelector
import de.melteza.updatemanager.network.UrlFactory
import java.util.Locale
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class UpdateManagerModule {

    @Provides
    @Singleton
    fun provideUpdateManagerService(updateManagerGateway: UpdateManagerGateway): UpdateManagerService =
            ExternalUpdateManagerService(updateManagerGateway)

    @Provides
    @Singleton
    fun provideUpdateManagerGateway(updateManagerApi: UpdateManagerApi, updateManagerApiV2: UpdateManagerApiV2, urlFactory: UrlFactory): UpdateManagerGateway =
            ExternalUpdateManagerGateway(updateManagerApi, updateManagerApiV2, urlFactory)

    @Provides
    fun provideUpdateManagerApiV2(retrofit: Retrofit): UpdateManagerApiV2 = retrofit.create(UpdateManagerApiV2::class.java)

    @Provides
    fun provideUpdateManagerApi(retrofit: Retrofit): UpdateManagerApi {
        return retrofit.create(UpdateManagerApi::class.java)
    }

    /**
     * This reads updateManagerUrl once, at build time. Later changes to what that property returns
     * do not reach a client that has already been built.
     */
    @Provides
    fun provideRetrofit(urlFactory: UrlFactory): Retrofit {
        return RetrofitBuilder(urlFactory.updateManagerUrl).getRetrofitClient()
    }

    @Provides
    fun provideUrlFactory(serverSelector: ServerSelector, locale: Locale, corePreferences: CorePreferences): UrlFactory {
        // The getter runs on every access of isStaging instead of capturing a value, so UrlFactory
        // always sees the current preference.
        return UrlFactory(serverSelector, locale, object : UrlFactory.IsStagingCallback {
            override val isStaging get() = corePreferences.isUpdateManagerStaging()
        })
    }

    @Provides
    fun provideServerSelector(): ServerSelector {
        return ServerSelector()
    }

    companion object
}
