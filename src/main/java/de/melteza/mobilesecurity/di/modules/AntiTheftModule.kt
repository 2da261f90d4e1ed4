/*
 * Dagger module for the anti-theft objects: preferences, the history database, the SIM card
 * handler and the device admin handler. No provider has a scope annotation, so each
 * constructor-based provider builds a new instance on every request, while the database instance
 * comes from AntiTheftDataBase.getInstance.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import de.melteza.antitheft.lockscreen.deviceadmin.DeviceAdminHandler
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler

@Module
class AntiTheftModule {

    @Provides
    fun provideAntiTheftPreferences(context: Context): AntiTheftPreferences {
        return AntiTheftPreferences(context)
    }

    @Provides
    fun provideAntiTheftDataBase(context: Context): AntiTheftDataBase {
        // getInstance returns a nullable value, and the !! turns a null into a
        // NullPointerException at injection time instead of passing null to consumers.
        return AntiTheftDataBase.getInstance(context)!!
    }

    @Provides
    fun provideSimCardHandler(context: Context): SimCardHandler {
        return SimCardHandler(context)
    }

    @Provides
    fun provideDeviceAdminHandler(): DeviceAdminHandler {
        return DeviceAdminHandler()
    }
}
