/*
 * Binds the recovery email settings layout to a save button, an email input with its wrapping
 * layout, and a description text. inflate creates the layout and passes its root to bind, which
 * looks up the four views by id. The object is built only when all four are present; otherwise
 * bind throws, naming the first missing id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentSettingsAppcontrolRecoveryEmailBinding implements ViewBinding {
    /**
     * The root of the layout, reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnSettingsAppControlSaveEmail;

    @NonNull
    public final TextInputEditText editTextEnterNewRecoveryEmail;

    @NonNull
    public final TextInputLayout textInputLayoutRecoveryEmail;

    @NonNull
    public final TextView textViewSecurityQuestionDescription;

    /**
     * Receives only views that bind has already found, so none of the stored references is null.
     */
    private FragmentSettingsAppcontrolRecoveryEmailBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnSettingsAppControlSaveEmail,
            @NonNull TextInputEditText editTextEnterNewRecoveryEmail,
            @NonNull TextInputLayout textInputLayoutRecoveryEmail,
            @NonNull TextView textViewSecurityQuestionDescription) {
        this.rootView = rootView;
        this.btnSettingsAppControlSaveEmail = btnSettingsAppControlSaveEmail;
        this.editTextEnterNewRecoveryEmail = editTextEnterNewRecoveryEmail;
        this.textInputLayoutRecoveryEmail = textInputLayoutRecoveryEmail;
        this.textViewSecurityQuestionDescription = textViewSecurityQuestionDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, so the layout root reaches bind, and attaches it afterwards only on
     * request; a request to attach needs a non-null parent.
     */
    @NonNull
    public static FragmentSettingsAppcontrolRecoveryEmailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_appcontrol_recovery_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in the order below and stops at the first null; the root must be a
     * ConstraintLayout for the final cast to succeed.
     */
    @NonNull
    public static FragmentSettingsAppcontrolRecoveryEmailBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_settings_app_control_save_email;
            MaterialButton btnSettingsAppControlSaveEmail = ViewBindings.findChildViewById(rootView, id);
            if (btnSettingsAppControlSaveEmail == null) {
                break missingId;
            }

            // Worked case: if the button is found but this input is missing, id now holds
            // R.id.edit_text_enter_new_recovery_email, and that name appears in the exception.
            id = R.id.edit_text_enter_new_recovery_email;
            TextInputEditText editTextEnterNewRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEnterNewRecoveryEmail == null) {
                break missingId;
            }

            id = R.id.text_input_layout_recovery_email;
            TextInputLayout textInputLayoutRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutRecoveryEmail == null) {
                break missingId;
            }

            id = R.id.text_view_security_question_description;
            // Declared as TextView, so the view under this id may be any TextView subclass.
            TextView textViewSecurityQuestionDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewSecurityQuestionDescription == null) {
                break missingId;
            }

            // Reached only after all four lookups return non-null views.
            return new FragmentSettingsAppcontrolRecoveryEmailBinding((ConstraintLayout) rootView,
                    btnSettingsAppControlSaveEmail, editTextEnterNewRecoveryEmail,
                    textInputLayoutRecoveryEmail, textViewSecurityQuestionDescription);
        }
        // getResourceName yields a package:id/entry string; an id unknown to the resources makes
        // it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
