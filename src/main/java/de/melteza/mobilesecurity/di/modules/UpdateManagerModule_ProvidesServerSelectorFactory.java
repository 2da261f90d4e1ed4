/*
 * Supplies the update manager's ServerSelector directly from UpdateManagerModule, with no other
 * dependencies. The UrlFactory binding in this package takes a Provider of this type as input.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.network.ServerSelector;

import javax.inject.Provider;

public final class UpdateManagerModule_ProvidesServerSelectorFactory implements Provider {
  private final UpdateManagerModule module;

  public UpdateManagerModule_ProvidesServerSelectorFactory(UpdateManagerModule module) {
    this.module = module;
  }

  @Override
  public ServerSelector get() {
    return providesServerSelector(module);
  }

  public static ServerSelector providesServerSelector(UpdateManagerModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideServerSelector());
  }
}
