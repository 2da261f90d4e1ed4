package de.melteza.webprotection;

public final class R {
  private R() {}

  /**
   * Generated resource ids for browser and status icons; values are assigned by the build and must
   * not be edited by hand.
   */
  public static final class drawable {
    public static final int ic_brave = 2131230953;

    public static final int ic_check_mark = 2131230969;

    public static final int ic_chrome = 2131230970;

    public static final int ic_download = 2131230984;

    public static final int ic_edge = 2131230986;

    public static final int ic_firefox = 2131230993;

    public static final int ic_opera = 2131231037;
  }

  /**
   * Generated view ids for the web protection screens, interruption page and browser list.
   */
  public static final class id {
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

  /**
   * Generated layout ids for the web protection screens and browser list rows.
   */
  public static final class layout {
    public static final int activity_interruption = 2131558431;

    public static final int fragment_debug_web_protection = 2131558481;

    public static final int fragment_webprotection = 2131558517;

    public static final int view_holder_browser = 2131558614;
  }

  /**
   * Generated string resource ids; several name preference keys rather than visible text.
   */
  public static final class string {
    public static final int accessibility_browser_installed_content_description = 2132017200;

    public static final int accessibility_browser_not_installed_content_description = 2132017201;

    public static final int app_name = 2132017265;

    public static final int blocking_page = 2132017287;

    public static final int preference_key_app_name = 2132018013;

    /**
     * Resource id only; Preferences uses its own literal key with the same name.
     */
    public static final int preference_key_business_connected_to_mms = 2132018018;

    public static final int preference_key_play_store_managed = 2132018055;

    public static final int settings_key_web_protection_only_wifi = 2132018232;

    public static final int web_protection_enabled_key = 2132018399;

    public static final int web_protection_explanation = 2132018400;

    public static final int web_protection_help_website_url = 2132018402;

    public static final int web_protection_service_description = 2132018406;

    public static final int web_protection_service_help_description = 2132018407;

    public static final int web_protection_service_help_link_text = 2132018408;
  }
}
