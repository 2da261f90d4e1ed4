/*
 * Binds a recovery-email fragment to its save button, its email input and that input's layout, and
 * calls saveNewEmail when the button is clicked. The constructor fills the fragment's fields from
 * the given root view. Unbind nulls those fields and removes the click listener, so the fragment
 * no longer holds the views and the views no longer hold it.
 */
package de.melteza.mobilesecurity.settings.appcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.melteza.mobilesecurity2.R;

public class SubSettingsAppControlRecoveryEmailFragment_ViewBinding implements Unbinder {
  private SubSettingsAppControlRecoveryEmailFragment target;

  private View viewSaveEmail;

  public SubSettingsAppControlRecoveryEmailFragment_ViewBinding(
      final SubSettingsAppControlRecoveryEmailFragment target, View source) {
    this.target = target;

    View view;
    // The save button is both stored in btnSave and given the click handler, so it is looked up
    // once here and reused for both.
    view = Utils.findRequiredView(source, R.id.btn_settings_app_control_save_email, "field 'btnSave' and method 'saveNewEmail'");
    viewSaveEmail = view;
    target.btnSave = Utils.a(view, R.id.btn_settings_app_control_save_email, "field 'btnSave'", MaterialButton.class);
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap does not call saveNewEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNewEmail();
      }
    });
    target.emailInputLayout = Utils.c(source, R.id.text_input_layout_recovery_email, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailInput = Utils.c(source, R.id.edit_text_enter_new_recovery_email, "field 'emailInput'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    SubSettingsAppControlRecoveryEmailFragment target = this.target;
    this.target = null;

    target.btnSave = null;
    target.emailInputLayout = null;
    target.emailInput = null;

    viewSaveEmail.setOnClickListener(null);
    viewSaveEmail = null;
  }
}
