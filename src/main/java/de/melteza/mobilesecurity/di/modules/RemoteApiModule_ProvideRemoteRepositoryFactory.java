/*
 * Builds the RemoteRepository from the app's RemotePreferences: get() obtains the preferences from
 * their provider and passes them through the static helper to RemoteApiModule. The repository is
 * handed out only when it is not null; a null result raises a NullPointerException from Dagger's
 * Preconditions.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository;
import de.melteza.mobilesecurity.business.RemotePreferences;

public final class RemoteApiModule_ProvideRemoteRepositoryFactory implements Provider {
  private final RemoteApiModule module;

  private final Provider<RemotePreferences> preferencesProvider;

  public RemoteApiModule_ProvideRemoteRepositoryFactory(RemoteApiModule module,
      Provider<RemotePreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RemoteRepository get() {
    return provideRemoteRepository(module, preferencesProvider.get());
  }

  public static RemoteRepository provideRemoteRepository(RemoteApiModule instance,
      RemotePreferences preferences) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRemoteRepository(preferences));
  }
}
