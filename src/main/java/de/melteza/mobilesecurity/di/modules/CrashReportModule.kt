/*
 * Provides a SentryInteractor and creates a new one on each request, because the provider has no
 * scope annotation.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides

import de.melteza.mobilesecurity.crashreporting.SentryInteractor

@Module
class CrashReportModule {

    @Provides
    fun provideSentryInteractor(): SentryInteractor {
        return SentryInteractor()
    }
}
