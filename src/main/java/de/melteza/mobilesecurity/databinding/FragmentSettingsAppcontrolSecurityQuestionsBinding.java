/*
 * Holds typed references to the widgets of the security-questions settings screen: a save button,
 * a question dropdown with its text view, PIN and answer fields with their input layouts, and a
 * description text. inflate builds the view tree and passes it to bind. bind looks up every child
 * by id and either builds the holder or throws, naming the first id it could not find. All fields
 * are final and checked non-null before construction, so callers can use them without null checks
 * for as long as they keep the binding.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.melteza.mobilesecurity2.R;

public final class FragmentSettingsAppcontrolSecurityQuestionsBinding implements ViewBinding {
  /**
   * The top-level view given to bind, cast to ConstraintLayout there; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSettingsAppControlSaveQuestion;

  @NonNull
  public final TextInputLayout dropdownMenuSecurityQuestions;

  @NonNull
  public final TextInputEditText editTextEnterActualPin;

  @NonNull
  public final TextInputEditText editTextEnterSecurityAnswer;

  @NonNull
  public final AutoCompleteTextView filledExposedDropdownSecurityQuestion;

  @NonNull
  public final TextInputLayout textInputLayoutSecurityAnswer;

  @NonNull
  public final TextInputLayout textInputLayoutSettingsSecurityQuestionActualPin;

  @NonNull
  public final TextView textViewSecurityQuestionDescription;

  /**
   * Private, so instances come only from bind, after all eight lookups have succeeded; the
   * constructor just stores the references it is given.
   */
  private FragmentSettingsAppcontrolSecurityQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSettingsAppControlSaveQuestion,
      @NonNull TextInputLayout dropdownMenuSecurityQuestions,
      @NonNull TextInputEditText editTextEnterActualPin,
      @NonNull TextInputEditText editTextEnterSecurityAnswer,
      @NonNull AutoCompleteTextView filledExposedDropdownSecurityQuestion,
      @NonNull TextInputLayout textInputLayoutSecurityAnswer,
      @NonNull TextInputLayout textInputLayoutSettingsSecurityQuestionActualPin,
      @NonNull TextView textViewSecurityQuestionDescription) {
    this.rootView = rootView;
    this.btnSettingsAppControlSaveQuestion = btnSettingsAppControlSaveQuestion;
    this.dropdownMenuSecurityQuestions = dropdownMenuSecurityQuestions;
    this.editTextEnterActualPin = editTextEnterActualPin;
    this.editTextEnterSecurityAnswer = editTextEnterSecurityAnswer;
    this.filledExposedDropdownSecurityQuestion = filledExposedDropdownSecurityQuestion;
    this.textInputLayoutSecurityAnswer = textInputLayoutSecurityAnswer;
    this.textInputLayoutSettingsSecurityQuestionActualPin = textInputLayoutSettingsSecurityQuestionActualPin;
    this.textViewSecurityQuestionDescription = textViewSecurityQuestionDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the new layout itself, not the parent, reaches bind;
   * passing parent still lets LayoutInflater derive layout params from it. When attachToParent is
   * true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static FragmentSettingsAppcontrolSecurityQuestionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_appcontrol_security_questions, parent, false);
    // Adding the view by hand after inflation keeps root pointing at the new layout, so bind
    // receives the same view whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the eight children in a fixed order and assigns id just before each lookup, so id
   * always names the view being searched. The first lookup that returns null stops the search, and
   * later views are never looked up. A found view whose class does not match the declared local
   * type fails with a ClassCastException at the assignment.
   */
  @NonNull
  public static FragmentSettingsAppcontrolSecurityQuestionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Control leaves this labeled block only through the return at its end or through a break. A
    // break skips the constructor call and falls to the exception below.
    missingId: {
      id = R.id.btn_settings_app_control_save_question;
      MaterialButton btnSettingsAppControlSaveQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsAppControlSaveQuestion == null) {
        break missingId;
      }

      id = R.id.dropdown_menu_security_questions;
      TextInputLayout dropdownMenuSecurityQuestions = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenuSecurityQuestions == null) {
        break missingId;
      }

      id = R.id.edit_text_enter_actual_pin;
      TextInputEditText editTextEnterActualPin = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnterActualPin == null) {
        break missingId;
      }

      id = R.id.edit_text_enter_security_answer;
      TextInputEditText editTextEnterSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnterSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.filled_exposed_dropdown_security_question;
      AutoCompleteTextView filledExposedDropdownSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (filledExposedDropdownSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.text_input_layout_security_answer;
      TextInputLayout textInputLayoutSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.text_input_layout_settings_security_question_actual_pin;
      TextInputLayout textInputLayoutSettingsSecurityQuestionActualPin = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSettingsSecurityQuestionActualPin == null) {
        break missingId;
      }

      id = R.id.text_view_security_question_description;
      TextView textViewSecurityQuestionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityQuestionDescription == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding a root of any other class throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentSettingsAppcontrolSecurityQuestionsBinding((ConstraintLayout) rootView,
          btnSettingsAppControlSaveQuestion, dropdownMenuSecurityQuestions, editTextEnterActualPin,
          editTextEnterSecurityAnswer, filledExposedDropdownSecurityQuestion,
          textInputLayoutSecurityAnswer, textInputLayoutSettingsSecurityQuestionActualPin,
          textViewSecurityQuestionDescription);
    }
    // Example: if only the answer field is absent, the first three lookups pass and id still holds
    // R.id.edit_text_enter_security_answer. Its full package:type/entry name is then appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
