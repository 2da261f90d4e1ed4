package de.melteza.appcontrol;

/**
 * Generated style resource id, fixed for one build only.
 */
public final class R$style {
  public static final int AppTheme = 2132082706;
}
