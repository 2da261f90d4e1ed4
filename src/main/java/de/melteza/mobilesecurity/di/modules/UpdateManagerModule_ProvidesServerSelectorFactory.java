package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.network.ServerSelector;

import javax.inject.Provider;

/**
 * Static helper that takes the server selector from the module and rejects null.
 */
public final class UpdateManagerModule_ProvidesServerSelectorFactory implements Provider {
  public static ServerSelector providesServerSelector(UpdateManagerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesServerSelector());
  }
}
