package de.melteza.webprotection;

/**
 * Generated view ids for the web protection screens, interruption page and browser list.
 */
public final class R$id {
  /**
   * Values come from the resource build and change whenever resources change, so never persist
   * them or compare them across builds.
   */
  public static final int btn_block = 2131361925;

  public static final int btn_continue = 2131361928;

  public static final int btn_open_browser = 2131361930;

  public static final int btn_send_phishing_check = 2131361933;

  public static final int card_view_browser = 2131361993;

  public static final int card_view_web_protection_service = 2131361999;

  public static final int divider6 = 2131362119;

  public static final int divider_bottom = 2131362123;

  public static final int et_web_protection_url = 2131362165;

  public static final int image_view_mark = 2131362268;

  public static final int iv_icon = 2131362297;

  public static final int layout_info = 2131362342;

  public static final int supported_browser = 2131362667;

  public static final int switch_web_protection = 2131362691;

  public static final int text_view_supported_browser_description = 2131362839;

  public static final int text_view_supported_browser_title = 2131362840;

  public static final int text_view_web_protection_description = 2131362844;

  public static final int tv_browser_name = 2131362890;

  public static final int tv_browser_version = 2131362891;

  public static final int tv_url = 2131362955;
}
