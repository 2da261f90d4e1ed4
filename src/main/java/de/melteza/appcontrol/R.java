package de.melteza.appcontrol;

public final class R {
  private R() {}

  /**
   * Generated color resource ids; the values are assigned at build time and must not be hard-coded
   * elsewhere.
   */
  public static final class color {
    public static final int app_item_app_name = 2131099685;

    public static final int app_item_package_name = 2131099686;

    public static final int detail_app_permission_not_granted = 2131099797;

    public static final int paper = 2131100528;

    public static final int primaryLight = 2131100541;

    public static final int snackbar_action_color = 2131100577;

    public static final int textOnSecondary = 2131100599;
  }

  /**
   * Generated drawable resource ids, fixed for one build only.
   */
  public static final class drawable {
    public static final int dialog_background = 2131230910;

    public static final int divider = 2131230911;

    public static final int ic_app_lock = 2131230925;

    public static final int ic_app_protected = 2131230927;

    public static final int ic_app_unprotected = 2131230928;

    public static final int ic_filter_permissions = 2131230991;
  }

  /**
   * Generated font resource id, stable only within one build.
   */
  public static final class font {
    public static final int source_sans_pro_regular = 2131296256;
  }

  /**
   * Generated view and navigation action ids; they are assigned at build time, so code should refer
   * to these fields rather than to the numbers.
   */
  public static final class id {
    /**
     * Action ids in this action_from_to_destination form name navigation graph transitions between
     * the fragments they mention.
     */
    public static final int action_appControlFragment_to_appControlSetUpFragment = 2131361844;

    public static final int action_appControlFragment_to_appDetailFragment = 2131361845;

    public static final int action_appDetailFragment_to_appControlFragment = 2131361846;

    public static final int action_appDetailFragment_to_appControlSetUpFragment = 2131361847;

    public static final int app_item_container = 2131361893;

    /**
     * button_0 to button_9 have consecutive values here, but that comes from build-time assignment;
     * code should not derive one id from another by arithmetic.
     */
    public static final int button_0 = 2131361945;

    public static final int button_1 = 2131361946;

    public static final int button_2 = 2131361947;

    public static final int button_3 = 2131361948;

    public static final int button_4 = 2131361949;

    public static final int button_5 = 2131361950;

    public static final int button_6 = 2131361951;

    public static final int button_7 = 2131361952;

    public static final int button_8 = 2131361953;

    public static final int button_9 = 2131361954;

    public static final int button_cancel = 2131361955;

    public static final int button_close_app_block_screen = 2131361956;

    public static final int button_confirm_security_answer = 2131361957;

    public static final int button_delete = 2131361958;

    public static final int button_enter = 2131361962;

    public static final int button_forgot_password = 2131361964;

    public static final int button_lock_unlock_access = 2131361970;

    public static final int button_manage_permissions = 2131361971;

    public static final int button_send_pin_forgot_email = 2131361976;

    public static final int button_settings_confirm = 2131361981;

    public static final int button_settings_skip = 2131361982;

    public static final int cardView_biometrics = 2131361988;

    public static final int cardView_permissions = 2131361989;

    public static final int cardView_pin = 2131361990;

    public static final int cardView_recoveryEmail = 2131361991;

    public static final int cardView_security_question = 2131361992;

    public static final int compose_view = 2131362034;

    public static final int container_buttons_settings = 2131362043;

    public static final int container_unprotect_app_dialog = 2131362048;

    public static final int edit_text_confirm_pin = 2131362144;

    public static final int edit_text_dialog_unprotect_pin = 2131362146;

    public static final int edit_text_enter_pin = 2131362151;

    public static final int edit_text_enter_security_answer = 2131362152;

    public static final int edit_text_lock_screen_pin = 2131362154;

    public static final int edit_text_recovery_email = 2131362156;

    public static final int edit_text_security_answer = 2131362157;

    public static final int filled_exposed_dropdown = 2131362175;

    public static final int granted_permission_section = 2131362221;

    public static final int image_button_biometric = 2131362253;

    public static final int image_view_app_icon = 2131362255;

    public static final int image_view_block_screen_app_icon = 2131362257;

    public static final int image_view_error_sign = 2131362262;

    public static final int image_view_password_recovery_logo = 2131362269;

    public static final int image_view_permission_group = 2131362270;

    public static final int information_container = 2131362284;

    public static final int linear_error = 2131362363;

    public static final int menu_action_protect = 2131362409;

    public static final int menu_action_select_all = 2131362410;

    public static final int menu_action_unprotect = 2131362411;

    public static final int menu_action_unselect_all = 2131362412;

    public static final int not_granted_permission_section = 2131362506;

    public static final int permissions_section = 2131362541;

    public static final int recycler_view_granted_permissions = 2131362560;

    public static final int recycler_view_not_granted_permissions = 2131362562;

    public static final int scroll_container = 2131362592;

    public static final int scrollview_settings = 2131362599;

    public static final int switch_settings_biometrics = 2131362685;

    public static final int switch_settings_permissions = 2131362686;

    public static final int text_input_layout_lock_screen_pin = 2131362737;

    public static final int text_input_layout_recovery_email = 2131362740;

    public static final int text_input_layout_security_answer = 2131362741;

    public static final int text_input_layout_security_questions = 2131362742;

    public static final int text_input_layout_settings_confirm_pin = 2131362745;

    public static final int text_input_layout_settings_pin = 2131362748;

    public static final int text_view_app_name = 2131362759;

    public static final int text_view_biometrics_description = 2131362764;

    public static final int text_view_biometrics_title = 2131362765;

    public static final int text_view_block_screen_description = 2131362766;

    public static final int text_view_block_screen_title = 2131362768;

    public static final int text_view_detail_fragment_app_item_name = 2131362779;

    public static final int text_view_detail_fragment_app_item_package = 2131362780;

    public static final int text_view_granted = 2131362786;

    public static final int text_view_installation_date = 2131362793;

    public static final int text_view_last_update = 2131362798;

    public static final int text_view_last_update_header = 2131362799;

    public static final int text_view_message = 2131362807;

    public static final int text_view_not_granted = 2131362809;

    public static final int text_view_password_recovery_gdata = 2131362810;

    public static final int text_view_password_recovery_message = 2131362811;

    public static final int text_view_permission_group_header = 2131362812;

    public static final int text_view_permission_group_summary = 2131362813;

    public static final int text_view_permission_title = 2131362814;

    public static final int text_view_permissions = 2131362815;

    public static final int text_view_permissions_description = 2131362816;

    public static final int text_view_pin_title = 2131362818;

    public static final int text_view_recovery_email_description = 2131362824;

    public static final int text_view_recovery_email_title = 2131362825;

    public static final int text_view_security_question = 2131362826;

    public static final int text_view_security_question_description = 2131362827;

    public static final int text_view_security_question_title = 2131362828;

    public static final int text_view_settings_description = 2131362830;

    public static final int text_view_version = 2131362843;

    public static final int wrapper_installation_date = 2131362996;

    public static final int wrapper_last_update_date = 2131362997;
  }

  /**
   * Generated layout resource ids, valid only within the build that produced them.
   */
  public static final class layout {
    public static final int activity_password_recovery = 2131558434;

    public static final int blockscreen_overlay = 2131558440;

    public static final int dialog_password_recovery = 2131558468;

    public static final int dialog_unprotect_app = 2131558469;

    public static final int fragment_compose = 2131558474;

    public static final int fragment_detailview = 2131558485;

    public static final int fragment_setup_appcontrol = 2131558513;

    public static final int lockscreen_overlay = 2131558526;

    public static final int permission_group_item_layout = 2131558585;

    public static final int security_question_item = 2131558605;
  }

  /**
   * Generated menu resource id, fixed for one build only.
   */
  public static final class menu {
    public static final int action_mode_menu_items = 2131689472;
  }

  /**
   * Generated string resource ids; the values change between builds, so they must not be stored or
   * persisted.
   */
  public static final class string {
    public static final int app_control_setup_biometrics_subtitle = 2132017254;

    public static final int biometrics_unknown_error = 2132017279;

    public static final int block_screen_default_app_name = 2132017281;

    public static final int block_screen_description_text = 2132017282;

    public static final int blocked_app_logo_description = 2132017286;

    public static final int blockscreen_notification_description = 2132017288;

    public static final int blockscreen_notification_title = 2132017289;

    public static final int btn_password_recovery_cancel = 2132017306;

    public static final int calendar = 2132017323;

    public static final int call_log = 2132017325;

    public static final int camera = 2132017334;

    public static final int cancel = 2132017339;

    public static final int contacts = 2132017374;

    public static final int delete_not_possible_snackbar_action = 2132017449;

    public static final int delete_not_possible_snackbar_text = 2132017450;

    public static final int dialog_security_question_title = 2132017493;

    public static final int dialog_unprotect_app_title = 2132017495;

    public static final int emptySecurityQuestionError = 2132017507;

    public static final int filter_apps = 2132017531;

    public static final int location = 2132017697;

    public static final int lock_access = 2132017704;

    public static final int lock_screen_error_message = 2132017705;

    public static final int locked_app_content_description = 2132017718;

    public static final int lockscreen_channel_name = 2132017719;

    public static final int lockscreen_notification_description = 2132017720;

    public static final int lockscreen_notification_title = 2132017721;

    public static final int microphone = 2132017773;

    public static final int no_setup_snackbar = 2132017880;

    public static final int notifications = 2132017932;

    public static final int password_recovery_answer_error = 2132017953;

    public static final int phone_state = 2132017980;

    public static final int photo_video = 2132017985;

    /**
     * preference_key_ entries are strings used as preference keys; renaming a key's value would
     * orphan previously stored settings.
     */
    public static final int preference_key_biometrics_enabled = 2132018017;

    public static final int preference_key_business_connected_to_mms = 2132018018;

    public static final int preference_key_is_first_app_control_start = 2132018034;

    public static final int preference_key_lockscreen_setup_completed = 2132018038;

    public static final int preference_key_managed_app_control_active = 2132018044;

    public static final int preference_key_mdm_sideloading_allowed = 2132018047;

    public static final int preference_key_protected_app_name = 2132018056;

    public static final int preference_key_unauthorized_attempts = 2132018074;

    public static final int protected_by_gdata = 2132018098;

    public static final int recovery_email_input_error = 2132018124;

    public static final int recovery_email_not_send = 2132018125;

    public static final int recovery_email_send = 2132018126;

    public static final int recovery_not_logged_in = 2132018128;

    public static final int remove_selected_filter_content_description = 2132018130;

    public static final int security_question_first_car = 2132018176;

    public static final int security_question_first_pet = 2132018177;

    public static final int security_question_mothers_name = 2132018178;

    public static final int security_question_school = 2132018179;

    public static final int security_question_town_born = 2132018181;

    public static final int sensors = 2132018189;

    public static final int setup_all_permissions_description = 2132018280;

    public static final int setup_biometrics_activate = 2132018282;

    public static final int setup_biometrics_hw_not_available = 2132018284;

    public static final int setup_empty_answer_error = 2132018289;

    public static final int setup_enter_pin_hint = 2132018290;

    public static final int setup_pin_not_matching_error = 2132018297;

    public static final int setup_pin_not_matching_requirements_error = 2132018298;

    public static final int sms = 2132018325;

    public static final int snackbar_setup = 2132018329;

    public static final int storage = 2132018334;

    public static final int system_app = 2132018351;

    public static final int unlock_access = 2132018379;

    public static final int unlock_app_biometric_negative_button = 2132018380;

    public static final int unlock_app_biometric_subtitle = 2132018381;

    public static final int unprotect = 2132018382;

    public static final int unprotect_dialog_message = 2132018383;

    public static final int unprotect_dialog_message_biometrics = 2132018384;

    public static final int unprotect_dialog_pin_error_message = 2132018385;
  }

  /**
   * Generated style resource id, fixed for one build only.
   */
  public static final class style {
    public static final int AppTheme = 2132082706;
  }
}
