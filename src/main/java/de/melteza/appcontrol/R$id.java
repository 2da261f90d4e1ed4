package de.melteza.appcontrol;

/**
 * Generated view and navigation action ids; they are assigned at build time, so code should refer
 * to these fields rather than to the numbers.
 */
public final class R$id {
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
