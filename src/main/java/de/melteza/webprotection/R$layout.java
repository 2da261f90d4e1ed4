package de.melteza.webprotection;

/**
 * Generated layout ids for the web protection screens and browser list rows.
 */
public final class R$layout {
  public static final int activity_interruption = 2131558431;

  public static final int fragment_debug_web_protection = 2131558481;

  public static final int fragment_webprotection = 2131558517;

  public static final int view_holder_browser = 2131558614;
}
