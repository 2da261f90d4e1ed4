/*
 * Supplies PermissionMapper by calling PermissionModule.providePermissionMapper, with no
 * dependencies from the graph. get() and the static helper differ only in that the helper takes
 * the module explicitly.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.permission.PermissionMapper;

import javax.inject.Provider;

public final class PermissionModule_ProvidePermissionMapperFactory implements Provider {
  private final PermissionModule module;

  public PermissionModule_ProvidePermissionMapperFactory(PermissionModule module) {
    this.module = module;
  }

  @Override
  public PermissionMapper get() {
    return providePermissionMapper(module);
  }

  public static PermissionMapper providePermissionMapper(PermissionModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePermissionMapper());
  }
}
