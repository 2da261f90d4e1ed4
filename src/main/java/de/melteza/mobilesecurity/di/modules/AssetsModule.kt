/*
 * Provides a plain Gson instance, new on each request, which DependencyModule uses to parse JSON.
 */
package de.melteza.mobilesecurity.di.modules

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

@Module
class AssetsModule {

    @Provides
    fun provideGson(): Gson {
        return Gson()
    }
}
