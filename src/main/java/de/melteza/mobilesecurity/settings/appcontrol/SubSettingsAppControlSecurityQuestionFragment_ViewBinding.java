/*
 * Binds a security-question fragment to its save button, question dropdown, answer field,
 * current-PIN field and their input layouts, and routes save clicks to saveNewSecurityQuestion.
 * Fields are filled from the root view passed to the constructor, so the layout must already be
 * inflated. Unbind reverses every assignment and removes the click listener.
 */
package de.melteza.mobilesecurity.settings.appcontrol;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.melteza.mobilesecurity2.R;

public class SubSettingsAppControlSecurityQuestionFragment_ViewBinding implements Unbinder {
  private SubSettingsAppControlSecurityQuestionFragment target;

  private View viewSave;

  public SubSettingsAppControlSecurityQuestionFragment_ViewBinding(
      final SubSettingsAppControlSecurityQuestionFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming both bindings if the save button id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_settings_app_control_save_question, "field 'btnSave' and method 'saveNewSecurityQuestion'");
    target.btnSave = Utils.a(view, R.id.btn_settings_app_control_save_question, "field 'btnSave'", MaterialButton.class);
    viewSave = view;
    // The anonymous listener captures the final target parameter, not the field, so it keeps
    // calling the fragment until the listener is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNewSecurityQuestion();
      }
    });
    target.dropDownTextViewSecurityQuestion = Utils.c(source, R.id.filled_exposed_dropdown_security_question, "field 'dropDownTextViewSecurityQuestion'", AutoCompleteTextView.class);
    target.editTextSecurityAnswer = Utils.c(source, R.id.edit_text_enter_security_answer, "field 'editTextSecurityAnswer'", EditText.class);
    target.textInputLayoutAnswer = Utils.c(source, R.id.text_input_layout_security_answer, "field 'textInputLayoutAnswer'", TextInputLayout.class);
    target.editTextOldPin = Utils.c(source, R.id.edit_text_enter_actual_pin, "field 'editTextOldPin'", EditText.class);
    target.textInputLayoutActualPin = Utils.c(source, R.id.text_input_layout_settings_security_question_actual_pin, "field 'textInputLayoutActualPin'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SubSettingsAppControlSecurityQuestionFragment target = this.target;
    // A second unbind throws here, before any field is touched, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.dropDownTextViewSecurityQuestion = null;
    target.editTextSecurityAnswer = null;
    target.textInputLayoutAnswer = null;
    target.editTextOldPin = null;
    target.textInputLayoutActualPin = null;

    // Clearing the listener drops the listener's own reference to the fragment.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
