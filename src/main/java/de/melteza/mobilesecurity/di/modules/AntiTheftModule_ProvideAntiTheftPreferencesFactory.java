package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.antitheft.preferences.AntiTheftPreferences;

public final class AntiTheftModule_ProvideAntiTheftPreferencesFactory implements Provider<AntiTheftPreferences> {
  public static AntiTheftPreferences provideAntiTheftPreferences(AntiTheftModule instance,
      Context context) {
    // A null from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAntiTheftPreferences(context));
  }
}
