package de.melteza.antitheft;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int dialog_background = 0x7f0800be;
    public static final int ic_alarm = 0x7f0800ca;
    public static final int ic_location = 0x7f080121;
    public static final int ic_lock = 0x7f080124;
  }

  public static final class id {
    public static final int btn_connect = 0x7f0a0087;
    public static final int button_disconnect_mobile_security_center = 0x7f0a00a8;
    public static final int button_show_history = 0x7f0a00bf;
    public static final int connection_view = 0x7f0a00f6;
    public static final int edit_text_device_name = 0x7f0a0161;
    public static final int feature_view = 0x7f0a017a;
    public static final int frame_layout_msec = 0x7f0a01a7;
    public static final int historyFragment = 0x7f0a01bf;
    public static final int image_view_event_icon = 0x7f0a01d7;
    public static final int image_view_progress_circle = 0x7f0a01e0;
    public static final int image_view_warning = 0x7f0a01e3;
    public static final int include_card_view_lock_screen = 0x7f0a01e5;
    public static final int include_card_view_msec = 0x7f0a01e6;
    public static final int lock_screen_title = 0x7f0a0248;
    public static final int mobile_security_center_title = 0x7f0a0278;
    public static final int recycler_view_msec_events = 0x7f0a0301;
    public static final int scroll_view_antitheft_fragment = 0x7f0a0322;
    public static final int sim_card_attention_warning = 0x7f0a0343;
    public static final int sim_card_attention_warning_card = 0x7f0a0344;
    public static final int switch_activate_low_battery_protection = 0x7f0a036d;
    public static final int switch_activate_sim_card_protection = 0x7f0a036e;
    public static final int switch_allow_alarm = 0x7f0a036f;
    public static final int switch_allow_location = 0x7f0a0370;
    public static final int switch_allow_remote_lock = 0x7f0a0371;
    public static final int switch_allow_wipe = 0x7f0a0372;
    public static final int switch_device_admin = 0x7f0a0377;
    public static final int switch_lock_screen = 0x7f0a0379;
    public static final int switch_sim_card_alarm_sound = 0x7f0a0380;
    public static final int switch_sim_card_location = 0x7f0a0381;
    public static final int text_input_layout_device_name_msec = 0x7f0a03ab;
    public static final int text_view_allow_alarm_description = 0x7f0a03bf;
    public static final int text_view_allow_location_description = 0x7f0a03c0;
    public static final int text_view_allow_lock_description = 0x7f0a03c1;
    public static final int text_view_allow_wipe_description = 0x7f0a03c2;
    public static final int text_view_connection_status_description = 0x7f0a03d4;
    public static final int text_view_device_admin = 0x7f0a03dd;
    public static final int text_view_empty_history = 0x7f0a03de;
    public static final int text_view_event_name = 0x7f0a03df;
    public static final int text_view_event_timestamp = 0x7f0a03e0;
    public static final int text_view_lock_screen = 0x7f0a03f2;
    public static final int text_view_lock_screen_description = 0x7f0a03f3;
    public static final int text_view_msec_description = 0x7f0a03f8;
    public static final int text_view_sim_card_alarm_sound = 0x7f0a0413;
    public static final int text_view_sim_card_location = 0x7f0a0414;
    public static final int text_view_sim_card_protection_description = 0x7f0a0415;
    public static final int text_view_sim_protection_warning = 0x7f0a0416;
    public static final int text_view_theft_location_description = 0x7f0a0419;
    public static final int title_wrapper = 0x7f0a042a;
  }

  public static final class layout {
    public static final int cardview_mobile_security_center_event_item = 0x7f0d0030;
    public static final int fragment_antitheft = 0x7f0d0049;
    public static final int fragment_mobile_security_center_history = 0x7f0d0062;
  }

  public static final class string {
    public static final int alarm_media_name = 0x7f14005e;
    public static final int app_name = 0x7f140071;
    public static final int dialog_cancel = 0x7f14014c;
    public static final int dialog_logout = 0x7f14014f;
    public static final int logout_from_msec_text = 0x7f140242;
    public static final int logout_from_msec_title = 0x7f140243;
    public static final int mobile_security_center_events_history_alarm_title = 0x7f14026f;
    public static final int mobile_security_center_events_history_locate_title = 0x7f140270;
    public static final int mobile_security_center_events_history_lock_title = 0x7f140271;
    public static final int mobile_security_center_events_history_title = 0x7f140275;
    public static final int msec_connect = 0x7f14027b;
    public static final int msec_description = 0x7f14027c;
    public static final int msec_devicename_error_empty = 0x7f14027d;
    public static final int msec_devicename_error_maximum = 0x7f14027e;
    public static final int msec_error_license_invalid = 0x7f140280;
    public static final int msec_error_message = 0x7f140281;
    public static final int msec_link = 0x7f140283;
    public static final int msec_no_internet_snackbar = 0x7f140284;
    public static final int msec_permission_for_location_always = 0x7f140286;
    public static final int msec_permission_for_precise_location = 0x7f140287;
    public static final int msec_renew_token = 0x7f140288;
    public static final int msec_url = 0x7f140289;
    public static final int notification_action_stop_signal_tone = 0x7f1402dc;
    public static final int notification_alarm_title = 0x7f1402dd;
    public static final int preference_is_device_connected = 0x7f14034b;
    public static final int preference_is_remote_alarm_allowed = 0x7f14034f;
    public static final int preference_is_remote_location_allowed = 0x7f140350;
    public static final int preference_key_app_name = 0x7f14035d;
    public static final int preference_key_base_url = 0x7f140360;
    public static final int preference_key_business_connected_to_mms = 0x7f140362;
    public static final int preference_key_device_admin_granted = 0x7f140368;
    public static final int preference_key_device_lock_screen_enabled = 0x7f14036b;
    public static final int preference_key_last_low_battery_event = 0x7f140374;
    public static final int preference_key_lowBattery_location = 0x7f140379;
    public static final int preference_key_remote_lock_allowed = 0x7f14038a;
    public static final int preference_key_remote_wipe_allowed = 0x7f14038b;
    public static final int preference_key_short_low_battery_cooldown = 0x7f140390;
    public static final int preference_key_sim_card_alarm_sound = 0x7f140392;
    public static final int preference_key_sim_card_location = 0x7f140393;
    public static final int preference_key_sim_card_protection = 0x7f140394;
    public static final int snackbar_location_permission = 0x7f140498;
    public static final int text_view_connection_status_description = 0x7f1404bf;
    public static final int text_view_lock_screen_description = 0x7f1404c2;
  }
}
