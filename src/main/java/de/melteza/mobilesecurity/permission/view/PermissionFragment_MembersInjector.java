/*
 * Assigns the PermissionMapper to a PermissionFragment's package-private field, which this class
 * can reach because it sits in the same package.
 */
package de.melteza.mobilesecurity.permission.view;

import de.melteza.mobilesecurity.permission.PermissionMapper;

public final class PermissionFragment_MembersInjector {
  public static void injectPermissionMapper(PermissionFragment instance,
      PermissionMapper permissionMapper) {
    instance.permissionMapper = permissionMapper;
  }
}
