package de.melteza.appcontrol;

/**
 * Generated color resource ids; the values are assigned at build time and must not be hard-coded
 * elsewhere.
 */
public final class R$color {
  public static final int app_item_app_name = 2131099685;

  public static final int app_item_package_name = 2131099686;

  public static final int detail_app_permission_not_granted = 2131099797;

  public static final int paper = 2131100528;

  public static final int primaryLight = 2131100541;

  public static final int snackbar_action_color = 2131100577;

  public static final int textOnSecondary = 2131100599;
}
