package de.melteza.appcontrol;

/**
 * Generated layout resource ids, valid only within the build that produced them.
 */
public final class R$layout {
  public static final int activity_password_recovery = 2131558434;

  public static final int blockscreen_overlay = 2131558440;

  public static final int dialog_password_recovery = 2131558468;

  public static final int dialog_unprotect_app = 2131558469;

  public static final int fragment_compose = 2131558474;

  public static final int fragment_detailview = 2131558485;

  public static final int fragment_setup_appcontrol = 2131558513;

  public static final int lockscreen_overlay = 2131558526;

  public static final int permission_group_item_layout = 2131558585;

  public static final int security_question_item = 2131558605;
}
