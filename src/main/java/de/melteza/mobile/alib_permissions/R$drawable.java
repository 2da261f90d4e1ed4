package de.melteza.mobile.alib_permissions;

/**
 * Drawable resource ids for the permission screens. The values are fixed at build time by the
 * resource compiler, so code should refer to the field names and never copy the numbers, which can
 * change on the next build.
 */
public final class R$drawable {
  public static final int ic_app_lock = 2131230925;

  public static final int ic_baseline_audio_file_24 = 2131230948;

  public static final int ic_baseline_photo_library_24 = 2131230950;

  public static final int ic_calendar_black_24dp = 2131230957;

  public static final int ic_call_log_black_24dp = 2131230964;

  public static final int ic_contacts_black_24dp = 2131230977;

  public static final int ic_device_admin_black_24dp = 2131230981;

  public static final int ic_disclosure_app_control = 2131230983;

  /**
   * The only drawable here named for the business flow; the other permission icons are grouped by
   * what they guard, such as location, camera or storage.
   */
  public static final int ic_emm_business = 2131230987;

  public static final int ic_folder = 2131230994;

  public static final int ic_location_black_24dp = 2131231010;

  public static final int ic_mic_black_24dp = 2131231016;

  public static final int ic_notification = 2131231022;

  public static final int ic_notification_image = 2131231025;

  public static final int ic_overlay_black_24dp = 2131231038;

  /**
   * This id and the next one are a granted/not-granted pair, and the values sit one apart
   * (2131231040 and 2131231041). Nothing in this file relies on that spacing, so it should not be
   * used for arithmetic.
   */
  public static final int ic_permission_granted = 2131231040;

  public static final int ic_permission_not_granted = 2131231041;

  public static final int ic_phone_black_24dp = 2131231043;

  public static final int ic_photo_camera_black_24dp = 2131231044;

  public static final int ic_pin_drop = 2131231045;

  public static final int ic_qr_code_camera = 2131231049;

  public static final int ic_sensors_black_24dp = 2131231062;

  public static final int ic_sim_card = 2131231069;

  public static final int ic_sms_black_24dp = 2131231070;

  public static final int ic_storage_black_24dp = 2131231072;

  public static final int ic_travel_explore = 2131231076;

  public static final int ic_wifi_black_24dp = 2131231079;
}
