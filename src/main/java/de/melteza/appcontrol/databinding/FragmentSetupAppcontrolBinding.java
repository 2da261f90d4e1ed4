/*
 * Holds direct, typed references to the 32 required views of one setup layout, so callers can use
 * them without repeated id lookups. inflate() builds the view tree from
 * R.layout.fragment_setup_appcontrol and hands its root to bind(). bind() looks up the views by id
 * in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that id. Only when every view is found does it call the private constructor, so every instance
 * has all of its fields set. The fields are final, so the references never change after bind()
 * returns.
 */
package de.melteza.appcontrol.databinding;

import de.melteza.appcontrol.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;


/**
 * An instance can only come from bind(), directly or through inflate(), because the constructor is
 * private.
 */
public final class FragmentSetupAppcontrolBinding implements ViewBinding {
  /**
   * This is the same object as containerSetupFragment, because bind() passes the root view into
   * both constructor parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSettingsConfirm;

  @NonNull
  public final Button buttonSettingsSkip;

  @NonNull
  public final MaterialCardView cardViewBiometrics;

  @NonNull
  public final MaterialCardView cardViewPermissions;

  @NonNull
  public final MaterialCardView cardViewPin;

  @NonNull
  public final MaterialCardView cardViewRecoveryEmail;

  @NonNull
  public final MaterialCardView cardViewSecurityQuestion;

  @NonNull
  public final ConstraintLayout containerButtonsSettings;

  /**
   * bind() does not look this view up by id. It is the root itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout containerSetupFragment;

  @NonNull
  public final TextInputEditText editTextConfirmPin;

  @NonNull
  public final TextInputEditText editTextEnterPin;

  @NonNull
  public final TextInputEditText editTextEnterSecurityAnswer;

  @NonNull
  public final TextInputEditText editTextRecoveryEmail;

  @NonNull
  public final AutoCompleteTextView filledExposedDropdown;

  @NonNull
  public final NestedScrollView scrollviewSettings;

  @NonNull
  public final SwitchMaterial switchSettingsBiometrics;

  @NonNull
  public final SwitchMaterial switchSettingsPermissions;

  @NonNull
  public final TextInputLayout textInputLayoutRecoveryEmail;

  @NonNull
  public final TextInputLayout textInputLayoutSecurityAnswer;

  @NonNull
  public final TextInputLayout textInputLayoutSecurityQuestions;

  @NonNull
  public final TextInputLayout textInputLayoutSettingsConfirmPin;

  @NonNull
  public final TextInputLayout textInputLayoutSettingsPin;

  @NonNull
  public final MaterialTextView textViewBiometricsDescription;

  @NonNull
  public final MaterialTextView textViewBiometricsTitle;

  @NonNull
  public final TextView textViewPermissionTitle;

  @NonNull
  public final TextView textViewPermissionsDescription;

  @NonNull
  public final MaterialTextView textViewPinTitle;

  @NonNull
  public final TextView textViewRecoveryEmailDescription;

  @NonNull
  public final TextView textViewRecoveryEmailTitle;

  @NonNull
  public final TextView textViewSecurityQuestionDescription;

  @NonNull
  public final TextView textViewSecurityQuestionTitle;

  @NonNull
  public final MaterialTextView textViewSettingsDescription;

  private FragmentSetupAppcontrolBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSettingsConfirm, @NonNull Button buttonSettingsSkip,
      @NonNull MaterialCardView cardViewBiometrics, @NonNull MaterialCardView cardViewPermissions,
      @NonNull MaterialCardView cardViewPin, @NonNull MaterialCardView cardViewRecoveryEmail,
      @NonNull MaterialCardView cardViewSecurityQuestion,
      @NonNull ConstraintLayout containerButtonsSettings,
      @NonNull ConstraintLayout containerSetupFragment, @NonNull TextInputEditText editTextConfirmPin,
      @NonNull TextInputEditText editTextEnterPin,
      @NonNull TextInputEditText editTextEnterSecurityAnswer,
      @NonNull TextInputEditText editTextRecoveryEmail,
      @NonNull AutoCompleteTextView filledExposedDropdown,
      @NonNull NestedScrollView scrollviewSettings, @NonNull SwitchMaterial switchSettingsBiometrics,
      @NonNull SwitchMaterial switchSettingsPermissions,
      @NonNull TextInputLayout textInputLayoutRecoveryEmail,
      @NonNull TextInputLayout textInputLayoutSecurityAnswer,
      @NonNull TextInputLayout textInputLayoutSecurityQuestions,
      @NonNull TextInputLayout textInputLayoutSettingsConfirmPin,
      @NonNull TextInputLayout textInputLayoutSettingsPin,
      @NonNull MaterialTextView textViewBiometricsDescription,
      @NonNull MaterialTextView textViewBiometricsTitle, @NonNull TextView textViewPermissionTitle,
      @NonNull TextView textViewPermissionsDescription, @NonNull MaterialTextView textViewPinTitle,
      @NonNull TextView textViewRecoveryEmailDescription,
      @NonNull TextView textViewRecoveryEmailTitle,
      @NonNull TextView textViewSecurityQuestionDescription,
      @NonNull TextView textViewSecurityQuestionTitle,
      @NonNull MaterialTextView textViewSettingsDescription) {
    this.rootView = rootView;
    this.buttonSettingsConfirm = buttonSettingsConfirm;
    this.buttonSettingsSkip = buttonSettingsSkip;
    this.cardViewBiometrics = cardViewBiometrics;
    this.cardViewPermissions = cardViewPermissions;
    this.cardViewPin = cardViewPin;
    this.cardViewRecoveryEmail = cardViewRecoveryEmail;
    this.cardViewSecurityQuestion = cardViewSecurityQuestion;
    this.containerButtonsSettings = containerButtonsSettings;
    this.containerSetupFragment = containerSetupFragment;
    this.editTextConfirmPin = editTextConfirmPin;
    this.editTextEnterPin = editTextEnterPin;
    this.editTextEnterSecurityAnswer = editTextEnterSecurityAnswer;
    this.editTextRecoveryEmail = editTextRecoveryEmail;
    this.filledExposedDropdown = filledExposedDropdown;
    this.scrollviewSettings = scrollviewSettings;
    this.switchSettingsBiometrics = switchSettingsBiometrics;
    this.switchSettingsPermissions = switchSettingsPermissions;
    this.textInputLayoutRecoveryEmail = textInputLayoutRecoveryEmail;
    this.textInputLayoutSecurityAnswer = textInputLayoutSecurityAnswer;
    this.textInputLayoutSecurityQuestions = textInputLayoutSecurityQuestions;
    this.textInputLayoutSettingsConfirmPin = textInputLayoutSettingsConfirmPin;
    this.textInputLayoutSettingsPin = textInputLayoutSettingsPin;
    this.textViewBiometricsDescription = textViewBiometricsDescription;
    this.textViewBiometricsTitle = textViewBiometricsTitle;
    this.textViewPermissionTitle = textViewPermissionTitle;
    this.textViewPermissionsDescription = textViewPermissionsDescription;
    this.textViewPinTitle = textViewPinTitle;
    this.textViewRecoveryEmailDescription = textViewRecoveryEmailDescription;
    this.textViewRecoveryEmailTitle = textViewRecoveryEmailTitle;
    this.textViewSecurityQuestionDescription = textViewSecurityQuestionDescription;
    this.textViewSecurityQuestionTitle = textViewSecurityQuestionTitle;
    this.textViewSettingsDescription = textViewSettingsDescription;
  }

  /**
   * Returns the view given to bind(). For an instance made by inflate(), that is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a new view tree on every call, so each call returns a separate binding with separate
   * views.
   */
  @NonNull
  public static FragmentSetupAppcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater take layout params from
    // the parent without adding the view to it yet. Adding happens below, and only on request.
    View root = inflater.inflate(R.layout.fragment_setup_appcontrol, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh tree goes through the same lookups and missing-view check as any other root.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every required id, or this call throws
   * instead of returning.
   */
  @NonNull
  public static FragmentSetupAppcontrolBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. When the block is left early, it still names the
    // view that was not found, and the error message after the block is built from it.
    int id;
    // Any break out of this labeled block skips the return statement and falls through to the
    // exception below.
    missingId: {
      id = R.id.button_settings_confirm;
      // The lookup's result type is taken from the variable it is assigned to. A view with this id
      // but of another class causes a ClassCastException here, not the missing-view exception.
      Button buttonSettingsConfirm = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in source order, and the first null wins. If several views are missing, only
      // the earliest one in this sequence is reported.
      if (buttonSettingsConfirm == null) {
        break missingId;
      }

      id = R.id.button_settings_skip;
      Button buttonSettingsSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsSkip == null) {
        break missingId;
      }

      id = R.id.cardView_biometrics;
      MaterialCardView cardViewBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (cardViewBiometrics == null) {
        break missingId;
      }

      id = R.id.cardView_permissions;
      MaterialCardView cardViewPermissions = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPermissions == null) {
        break missingId;
      }

      id = R.id.cardView_pin;
      MaterialCardView cardViewPin = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPin == null) {
        break missingId;
      }

      id = R.id.cardView_recoveryEmail;
      MaterialCardView cardViewRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRecoveryEmail == null) {
        break missingId;
      }

      id = R.id.cardView_security_question;
      MaterialCardView cardViewSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.container_buttons_settings;
      ConstraintLayout containerButtonsSettings = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonsSettings == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the previous value. A root that is not a
      // ConstraintLayout fails with a ClassCastException at this line, but only if the eight
      // lookups before it succeeded.
      ConstraintLayout containerSetupFragment = (ConstraintLayout) rootView;

      id = R.id.edit_text_confirm_pin;
      TextInputEditText editTextConfirmPin = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPin == null) {
        break missingId;
      }

      id = R.id.edit_text_enter_pin;
      TextInputEditText editTextEnterPin = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnterPin == null) {
        break missingId;
      }

      id = R.id.edit_text_enter_security_answer;
      TextInputEditText editTextEnterSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnterSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.edit_text_recovery_email;
      TextInputEditText editTextRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRecoveryEmail == null) {
        break missingId;
      }

      id = R.id.filled_exposed_dropdown;
      AutoCompleteTextView filledExposedDropdown = ViewBindings.findChildViewById(rootView, id);
      if (filledExposedDropdown == null) {
        break missingId;
      }

      id = R.id.scrollview_settings;
      NestedScrollView scrollviewSettings = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewSettings == null) {
        break missingId;
      }

      id = R.id.switch_settings_biometrics;
      SwitchMaterial switchSettingsBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsBiometrics == null) {
        break missingId;
      }

      id = R.id.switch_settings_permissions;
      SwitchMaterial switchSettingsPermissions = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsPermissions == null) {
        break missingId;
      }

      id = R.id.text_input_layout_recovery_email;
      TextInputLayout textInputLayoutRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutRecoveryEmail == null) {
        break missingId;
      }

      id = R.id.text_input_layout_security_answer;
      TextInputLayout textInputLayoutSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.text_input_layout_security_questions;
      TextInputLayout textInputLayoutSecurityQuestions = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecurityQuestions == null) {
        break missingId;
      }

      id = R.id.text_input_layout_settings_confirm_pin;
      TextInputLayout textInputLayoutSettingsConfirmPin = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSettingsConfirmPin == null) {
        break missingId;
      }

      id = R.id.text_input_layout_settings_pin;
      TextInputLayout textInputLayoutSettingsPin = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSettingsPin == null) {
        break missingId;
      }

      id = R.id.text_view_biometrics_description;
      MaterialTextView textViewBiometricsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewBiometricsDescription == null) {
        break missingId;
      }

      id = R.id.text_view_biometrics_title;
      MaterialTextView textViewBiometricsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBiometricsTitle == null) {
        break missingId;
      }

      id = R.id.text_view_permission_title;
      TextView textViewPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionTitle == null) {
        break missingId;
      }

      id = R.id.text_view_permissions_description;
      TextView textViewPermissionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionsDescription == null) {
        break missingId;
      }

      id = R.id.text_view_pin_title;
      MaterialTextView textViewPinTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPinTitle == null) {
        break missingId;
      }

      id = R.id.text_view_recovery_email_description;
      TextView textViewRecoveryEmailDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecoveryEmailDescription == null) {
        break missingId;
      }

      id = R.id.text_view_recovery_email_title;
      TextView textViewRecoveryEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecoveryEmailTitle == null) {
        break missingId;
      }

      id = R.id.text_view_security_question_description;
      TextView textViewSecurityQuestionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityQuestionDescription == null) {
        break missingId;
      }

      id = R.id.text_view_security_question_title;
      TextView textViewSecurityQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityQuestionTitle == null) {
        break missingId;
      }

      id = R.id.text_view_settings_description;
      MaterialTextView textViewSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettingsDescription == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null. The root is cast again for the
      // rootView parameter, so rootView and containerSetupFragment end up as the same object.
      return new FragmentSetupAppcontrolBinding((ConstraintLayout) rootView, buttonSettingsConfirm,
          buttonSettingsSkip, cardViewBiometrics, cardViewPermissions, cardViewPin,
          cardViewRecoveryEmail, cardViewSecurityQuestion, containerButtonsSettings,
          containerSetupFragment, editTextConfirmPin, editTextEnterPin, editTextEnterSecurityAnswer,
          editTextRecoveryEmail, filledExposedDropdown, scrollviewSettings,
          switchSettingsBiometrics, switchSettingsPermissions, textInputLayoutRecoveryEmail,
          textInputLayoutSecurityAnswer, textInputLayoutSecurityQuestions,
          textInputLayoutSettingsConfirmPin, textInputLayoutSettingsPin,
          textViewBiometricsDescription, textViewBiometricsTitle, textViewPermissionTitle,
          textViewPermissionsDescription, textViewPinTitle, textViewRecoveryEmailDescription,
          textViewRecoveryEmailTitle, textViewSecurityQuestionDescription,
          textViewSecurityQuestionTitle, textViewSettingsDescription);
    }
    // Turns the failing id into its full resource name. For example, if the cardView_pin lookup
    // returned null, id still holds R.id.cardView_pin, and the message ends in the form
    // "<package>:id/cardView_pin".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, while binding, rather than surfacing later as a null field in
    // code that uses the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
