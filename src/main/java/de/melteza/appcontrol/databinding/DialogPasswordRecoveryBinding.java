/*
 * Binds the views of the dialog_password_recovery layout, whose root is a ScrollView, to typed
 * final fields. inflate creates the tree without attaching it, optionally adds it to the parent,
 * and passes the root to bind. bind finds nine child views by id and stops at the first one that
 * is absent; otherwise it builds the binding through the private constructor. Every child field
 * here is required, so a successful bind means no field is null.
 */
package de.melteza.appcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.melteza.appcontrol.R;

public final class DialogPasswordRecoveryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is typed as ScrollView so callers get the
   * concrete root type without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirmSecurityAnswer;

  @NonNull
  public final Button buttonSendPinForgotEmail;

  /**
   * Found as a child of the root by id, not taken from the root itself, so it is a separate view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout containerUnprotectAppDialog;

  @NonNull
  public final TextInputEditText editTextSecurityAnswer;

  @NonNull
  public final TextInputLayout textInputLayoutSecurityAnswer;

  @NonNull
  public final AppCompatTextView textViewPasswordRecoveryMessage;

  @NonNull
  public final AppCompatTextView textViewSecurityQuestion;

  @NonNull
  public final AppCompatTextView textViewSecurityQuestionTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogPasswordRecoveryBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonConfirmSecurityAnswer,
      @NonNull Button buttonSendPinForgotEmail,
      @NonNull ConstraintLayout containerUnprotectAppDialog,
      @NonNull TextInputEditText editTextSecurityAnswer,
      @NonNull TextInputLayout textInputLayoutSecurityAnswer,
      @NonNull AppCompatTextView textViewPasswordRecoveryMessage,
      @NonNull AppCompatTextView textViewSecurityQuestion,
      @NonNull AppCompatTextView textViewSecurityQuestionTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirmSecurityAnswer = buttonConfirmSecurityAnswer;
    this.buttonSendPinForgotEmail = buttonSendPinForgotEmail;
    this.containerUnprotectAppDialog = containerUnprotectAppDialog;
    this.editTextSecurityAnswer = editTextSecurityAnswer;
    this.textInputLayoutSecurityAnswer = textInputLayoutSecurityAnswer;
    this.textViewPasswordRecoveryMessage = textViewPasswordRecoveryMessage;
    this.textViewSecurityQuestion = textViewSecurityQuestion;
    this.textViewSecurityQuestionTitle = textViewSecurityQuestionTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here; callers pass a parent, or pass null with
   * attachToParent false.
   */
  @NonNull
  public static DialogPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent, and bind always receives that root. The parent only supplies layout params;
    // attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.dialog_password_recovery, parent, false);
    // A null parent with attachToParent true throws NullPointerException on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordRecoveryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    // Lookups run in a fixed order, so when several views are absent the message names the first
    // one. For example, button_cancel is reported before button_confirm_security_answer.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm_security_answer;
      Button buttonConfirmSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.button_send_pin_forgot_email;
      Button buttonSendPinForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendPinForgotEmail == null) {
        break missingId;
      }

      id = R.id.container_unprotect_app_dialog;
      ConstraintLayout containerUnprotectAppDialog = ViewBindings.findChildViewById(rootView, id);
      if (containerUnprotectAppDialog == null) {
        break missingId;
      }

      id = R.id.edit_text_security_answer;
      TextInputEditText editTextSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (editTextSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.text_input_layout_security_answer;
      TextInputLayout textInputLayoutSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.text_view_password_recovery_message;
      AppCompatTextView textViewPasswordRecoveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPasswordRecoveryMessage == null) {
        break missingId;
      }

      id = R.id.text_view_security_question;
      AppCompatTextView textViewSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.text_view_security_question_title;
      AppCompatTextView textViewSecurityQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityQuestionTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ScrollView, even when all nine
      // children were found.
      return new DialogPasswordRecoveryBinding((ScrollView) rootView, buttonCancel,
          buttonConfirmSecurityAnswer, buttonSendPinForgotEmail, containerUnprotectAppDialog,
          editTextSecurityAnswer, textInputLayoutSecurityAnswer, textViewPasswordRecoveryMessage,
          textViewSecurityQuestion, textViewSecurityQuestionTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which the
    // exception message then shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
