package de.melteza.webprotection;

/**
 * Generated string resource ids; several name preference keys rather than visible text.
 */
public final class R$string {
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
