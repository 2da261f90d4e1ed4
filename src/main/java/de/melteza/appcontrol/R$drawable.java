package de.melteza.appcontrol;

/**
 * Generated drawable resource ids, fixed for one build only.
 */
public final class R$drawable {
  public static final int dialog_background = 2131230910;

  public static final int divider = 2131230911;

  public static final int ic_app_lock = 2131230925;

  public static final int ic_app_protected = 2131230927;

  public static final int ic_app_unprotected = 2131230928;

  public static final int ic_filter_permissions = 2131230991;
}
