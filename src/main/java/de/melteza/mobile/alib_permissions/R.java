package de.melteza.mobile.alib_permissions;

public final class R {
  private R() {}

  /**
   * Drawable resource ids for the permission screens. The values are fixed at build time by the
   * resource compiler, so code should refer to the field names and never copy the numbers, which can
   * change on the next build.
   */
  public static final class drawable {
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

  /**
   * View and navigation ids used by the permission fragments. The binding classes look up each
   * button, image and text id with findChildViewById, and the layout must hold every one of them or
   * bind() throws.
   */
  public static final class id {
    /**
     * The first to fourth button and image ids are shared by the double and multi layouts. The
     * double binding looks up only the first and second of each.
     */
    public static final int button_first_permission = 2131361963;

    public static final int button_fourth_permission = 2131361965;

    public static final int button_grant_permission = 2131361966;

    public static final int button_second_permission = 2131361974;

    public static final int button_third_permission = 2131361984;

    public static final int constraint_layout_disclosure_fragment = 2131362040;

    public static final int image_view_disclosure_icon = 2131362261;

    public static final int image_view_first_permission = 2131362265;

    public static final int image_view_fourth_permission = 2131362266;

    public static final int image_view_second_permission = 2131362273;

    public static final int image_view_third_permission = 2131362274;

    /**
     * The nav_graph ids name navigation graphs rather than views, and none of the binding classes
     * here looks them up.
     */
    public static final int nav_graph_accessibility = 2131362458;

    public static final int nav_graph_all_file_access = 2131362460;

    public static final int nav_graph_emm_business = 2131362466;

    public static final int nav_graph_location = 2131362468;

    public static final int nav_graph_phonestate = 2131362470;

    public static final int nav_graph_usage_and_overdraw = 2131362474;

    public static final int nav_graph_write_storage = 2131362476;

    public static final int text_view_description = 2131362775;

    public static final int text_view_description2 = 2131362776;

    public static final int text_view_description3 = 2131362777;

    public static final int text_view_description4 = 2131362778;

    public static final int text_view_information = 2131362792;

    public static final int text_view_title = 2131362842;
  }

  /**
   * Layout ids that are inflated by the matching binding classes.
   */
  public static final class layout {
    public static final int fragment_double_permission = 2131558495;

    public static final int fragment_multi_permission = 2131558499;

    public static final int fragment_single_permission = 2131558515;
  }

  /**
   * String resource ids for the permission screens. Most permissions come as a group of title,
   * description, button and summary entries that are used together on a single screen.
   */
  public static final class string {
    /**
     * The leading underscore is part of the generated name and has to be written exactly like this
     * wherever the id is used.
     */
    public static final int _app_name = 2132017155;

    public static final int accessibility_app_control_content_description = 2132017199;

    public static final int accessibility_business_content_description = 2132017202;

    public static final int accessibility_button = 2132017203;

    public static final int accessibility_camera_permission_content_description = 2132017204;

    public static final int accessibility_description = 2132017205;

    public static final int accessibility_file_access_content_description = 2132017206;

    public static final int accessibility_information = 2132017209;

    public static final int accessibility_location_permission_content_description = 2132017210;

    public static final int accessibility_notification_permission_content_description = 2132017211;

    public static final int accessibility_phone_state_permission_content_description = 2132017219;

    public static final int accessibility_title = 2132017222;

    public static final int accessibility_web_protection_content_description = 2132017224;

    public static final int all_file_access_button = 2132017247;

    public static final int all_file_access_description = 2132017248;

    public static final int all_file_access_title = 2132017249;

    public static final int calendar = 2132017323;

    public static final int calendar_summary = 2132017324;

    public static final int call_log = 2132017325;

    public static final int call_log_summary = 2132017326;

    public static final int camera = 2132017334;

    public static final int camera_button = 2132017335;

    public static final int camera_description = 2132017336;

    public static final int camera_summary = 2132017337;

    public static final int camera_title = 2132017338;

    public static final int contacts = 2132017374;

    public static final int contacts_summary = 2132017375;

    public static final int device_admin = 2132017474;

    public static final int device_admin_permission_text = 2132017475;

    public static final int device_admin_summary = 2132017476;

    public static final int emm_accessibility_description = 2132017500;

    public static final int emm_all_file_access_description = 2132017501;

    public static final int emm_battery_optimisation_button = 2132017502;

    public static final int emm_battery_optimisation_description = 2132017503;

    public static final int emm_device_admin_button = 2132017504;

    public static final int emm_device_admin_description = 2132017505;

    public static final int internet = 2132017624;

    public static final int internet_summary = 2132017625;

    public static final int location = 2132017697;

    public static final int location_background_button = 2132017698;

    public static final int location_background_description = 2132017699;

    public static final int location_description = 2132017700;

    public static final int location_fine_button = 2132017701;

    public static final int location_summary = 2132017702;

    public static final int location_title = 2132017703;

    public static final int microphone = 2132017773;

    public static final int microphone_summary = 2132017774;

    public static final int music_audio = 2132017864;

    public static final int music_audio_summary = 2132017865;

    public static final int notification_button = 2132017893;

    public static final int notification_description = 2132017912;

    public static final int notification_title = 2132017928;

    public static final int notifications = 2132017932;

    public static final int notifications_summary = 2132017933;

    public static final int overdraw_button = 2132017949;

    public static final int overdraw_description = 2132017950;

    public static final int overlay = 2132017951;

    public static final int overlay_summary = 2132017952;

    /**
     * Snackbar text that goes with the write storage denied preference key further down.
     */
    public static final int permission_write_storage_denied_snackbar = 2132017978;

    public static final int phone_state = 2132017980;

    public static final int phone_state_button = 2132017981;

    public static final int phone_state_description = 2132017982;

    public static final int phone_state_summary = 2132017983;

    public static final int phone_state_title = 2132017984;

    public static final int photo_video = 2132017985;

    public static final int photo_video_summary = 2132017986;

    /**
     * The preference_is_*_denied entries are string ids used as keys, not as user-facing text. A key
     * is read and written under the same id, so renaming one in the resources would lose any value
     * already stored under the old key.
     */
    public static final int preference_is_background_location_permission_denied = 2132017993;

    public static final int preference_is_camera_permission_denied = 2132017994;

    /**
     * The fine and coarse location denials share this one key, while background location has its own
     * key above it.
     */
    public static final int preference_is_fine_coarse_location_permission_denied = 2132017996;

    public static final int preference_is_notification_permission_denied = 2132017997;

    public static final int preference_is_phone_state_permission_denied = 2132017998;

    public static final int preference_is_write_storage_permission_denied = 2132018001;

    public static final int sensors = 2132018189;

    public static final int sensors_summary = 2132018190;

    public static final int sms = 2132018325;

    public static final int sms_summary = 2132018326;

    public static final int storage = 2132018334;

    public static final int storage_summary = 2132018337;

    /**
     * Title for the two-permission screen, which matches fragment_double_permission.
     */
    public static final int supportActionBar_title_two_permissions = 2132018345;

    public static final int system_app = 2132018351;

    public static final int system_app_summary = 2132018352;

    /**
     * The usage stats and overdraw texts share one title, which matches the
     * nav_graph_usage_and_overdraw id.
     */
    public static final int usageStatsAndOverdraw_title = 2132018389;

    public static final int usageStats_button = 2132018390;

    public static final int usageStats_description = 2132018391;

    public static final int write_storage_button = 2132018410;
  }
}
