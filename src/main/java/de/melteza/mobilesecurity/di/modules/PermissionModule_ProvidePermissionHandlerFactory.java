/*
 * Supplies the PermissionHandler by calling PermissionModule with no arguments, routing get()
 * through the static helper so both paths share one null check.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.PermissionHandler;

public final class PermissionModule_ProvidePermissionHandlerFactory implements Provider {
  private final PermissionModule module;

  public PermissionModule_ProvidePermissionHandlerFactory(PermissionModule module) {
    this.module = module;
  }

  @Override
  public PermissionHandler get() {
    return providePermissionHandler(module);
  }

  public static PermissionHandler providePermissionHandler(PermissionModule instance) {
    // A null handler from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.providePermissionHandler());
  }
}
