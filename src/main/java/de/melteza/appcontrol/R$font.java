package de.melteza.appcontrol;

/**
 * Generated font resource id, stable only within one build.
 */
public final class R$font {
  public static final int source_sans_pro_regular = 2131296256;
}
