package de.melteza.webprotection;

/**
 * Generated resource ids for browser and status icons; values are assigned by the build and must
 * not be edited by hand.
 */
public final class R$drawable {
  public static final int ic_brave = 2131230953;

  public static final int ic_check_mark = 2131230969;

  public static final int ic_chrome = 2131230970;

  public static final int ic_download = 2131230984;

  public static final int ic_edge = 2131230986;

  public static final int ic_firefox = 2131230993;

  public static final int ic_opera = 2131231037;
}
