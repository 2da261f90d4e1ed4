/*
 * Supplies the ServerSelector by calling UpdateManagerModule with no inputs. The URL factory in
 * this package takes a ServerSelector provider as its first dependency, and a null module result
 * throws a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.network.ServerSelector;

public final class UpdateManagerModule_ProvideServerSelectorFactory implements Provider {
  private final UpdateManagerModule module;

  public UpdateManagerModule_ProvideServerSelectorFactory(UpdateManagerModule module) {
    this.module = module;
  }

  @Override
  public ServerSelector get() {
    return provideServerSelector(module);
  }

  public static ServerSelector provideServerSelector(UpdateManagerModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideServerSelector());
  }
}
