package de.melteza.mobilesecurity.di.modules

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager

import dagger.Module
import dagger.Provides

/**
 * System services looked up on the application context.
 */
@Module
class ContextServiceModule {

    @Provides
    fun provideConnectivityManager(context: Context): ConnectivityManager {
        // If getSystemService returns null, the cast throws instead of injecting null.
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    fun provideDevicePolicyManager(context: Context): DevicePolicyManager {
        return context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }

    @Provides
    fun provideLocationManager(context: Context): LocationManager {
        return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    @Provides
    fun providePackageManager(context: Context): PackageManager {
        return context.packageManager
    }
}
