package de.melteza.appcontrol;

/**
 * Generated menu resource id, fixed for one build only.
 */
public final class R$menu {
  public static final int action_mode_menu_items = 2131689472;
}
