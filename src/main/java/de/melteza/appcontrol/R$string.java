package de.melteza.appcontrol;

/**
 * Generated string resource ids; the values change between builds, so they must not be stored or
 * persisted.
 */
public final class R$string {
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
