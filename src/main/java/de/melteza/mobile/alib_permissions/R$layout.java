package de.melteza.mobile.alib_permissions;

/**
 * Layout ids that are inflated by the matching binding classes.
 */
public final class R$layout {
  public static final int fragment_double_permission = 2131558495;

  public static final int fragment_multi_permission = 2131558499;

  public static final int fragment_single_permission = 2131558515;
}
