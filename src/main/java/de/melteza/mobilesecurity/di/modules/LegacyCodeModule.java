package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.melteza.androidscan.EnginePreferences;

/**
 * Provides instances of classes from older code.
 */
@Module
class LegacyCodeModule {
    /**
     * Provide a new EnginePreferences instance.
     */
    @Provides
    EnginePreferences provideEnginePreferences(Context context) {
        // The context passed in decides which preferences the engine settings are read from.
        return new EnginePreferences(context);
    }
}
