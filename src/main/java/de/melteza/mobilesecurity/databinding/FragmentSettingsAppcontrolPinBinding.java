/*
 * Binds the PIN and biometrics settings layout to references for its old, new and confirm PIN
 * inputs, their wrapping layouts, a biometrics switch, two description texts and the save button.
 * inflate builds the layout and hands its root to bind, which resolves each child by id and stops
 * at the first one that is absent. If every child is found, bind constructs the object.
 * containerSettingsAppControl is not searched for at all: it is the root itself, so it and getRoot
 * return the same ConstraintLayout.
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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentSettingsAppcontrolPinBinding implements ViewBinding {
    /**
     * The same object as containerSettingsAppControl; both come from casting the view given to
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnSettingsAppControlSave;

    /**
     * Not looked up by id: bind assigns the root here, so any change made through this field
     * changes the layout's root.
     */
    @NonNull
    public final ConstraintLayout containerSettingsAppControl;

    @NonNull
    public final TextInputEditText editTextConfirmPin;

    @NonNull
    public final TextInputEditText editTextEnterNewPin;

    @NonNull
    public final TextInputEditText editTextEnterOldPin;

    @NonNull
    public final SwitchMaterial switchSettingsAppcontrolBiometrics;

    @NonNull
    public final TextInputLayout textInputLayoutSettingsConfirmPin;

    @NonNull
    public final TextInputLayout textInputLayoutSettingsNewPin;

    @NonNull
    public final TextInputLayout textInputLayoutSettingsOldPin;

    @NonNull
    public final MaterialTextView textViewBiometricsDescription;

    @NonNull
    public final TextView textViewPinDescription;

    /**
     * Called only from bind with every view resolved, and with the root passed twice, once as
     * rootView and once as containerSettingsAppControl.
     */
    private FragmentSettingsAppcontrolPinBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnSettingsAppControlSave,
            @NonNull ConstraintLayout containerSettingsAppControl,
            @NonNull TextInputEditText editTextConfirmPin,
            @NonNull TextInputEditText editTextEnterNewPin,
            @NonNull TextInputEditText editTextEnterOldPin,
            @NonNull SwitchMaterial switchSettingsAppcontrolBiometrics,
            @NonNull TextInputLayout textInputLayoutSettingsConfirmPin,
            @NonNull TextInputLayout textInputLayoutSettingsNewPin,
            @NonNull TextInputLayout textInputLayoutSettingsOldPin,
            @NonNull MaterialTextView textViewBiometricsDescription,
            @NonNull TextView textViewPinDescription) {
        this.rootView = rootView;
        this.btnSettingsAppControlSave = btnSettingsAppControlSave;
        this.containerSettingsAppControl = containerSettingsAppControl;
        this.editTextConfirmPin = editTextConfirmPin;
        this.editTextEnterNewPin = editTextEnterNewPin;
        this.editTextEnterOldPin = editTextEnterOldPin;
        this.switchSettingsAppcontrolBiometrics = switchSettingsAppcontrolBiometrics;
        this.textInputLayoutSettingsConfirmPin = textInputLayoutSettingsConfirmPin;
        this.textInputLayoutSettingsNewPin = textInputLayoutSettingsNewPin;
        this.textInputLayoutSettingsOldPin = textInputLayoutSettingsOldPin;
        this.textViewBiometricsDescription = textViewBiometricsDescription;
        this.textViewPinDescription = textViewPinDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root ConstraintLayout, the same instance exposed as
        // containerSettingsAppControl.
        return rootView;
    }

    /**
     * Inflates without attaching, so the returned view is the layout root, then adds it to parent
     * only if asked; in that case parent must be non-null.
     */
    @NonNull
    public static FragmentSettingsAppcontrolPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_appcontrol_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required view in the order below and ends at the first lookup that returns null;
     * rootView has to be a ConstraintLayout, since it is cast to one both for the container field
     * and for the constructor.
     */
    @NonNull
    public static FragmentSettingsAppcontrolPinBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_settings_app_control_save;
            MaterialButton btnSettingsAppControlSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSettingsAppControlSave == null) {
                break missingId;
            }

            // id is not updated for this step, so a failed cast here throws ClassCastException
            // rather than the missing-view error; at this point id still holds the save button's
            // id.
            ConstraintLayout containerSettingsAppControl = (ConstraintLayout) rootView;

            // Worked case: if the save button exists but this field does not, id becomes
            // R.id.edit_text_confirm_pin, the lookup returns null, the block is left, and the
            // message names edit_text_confirm_pin.
            id = R.id.edit_text_confirm_pin;
            TextInputEditText editTextConfirmPin = ViewBindings.findChildViewById(rootView, id);
            if (editTextConfirmPin == null) {
                break missingId;
            }

            id = R.id.edit_text_enter_new_pin;
            TextInputEditText editTextEnterNewPin = ViewBindings.findChildViewById(rootView, id);
            if (editTextEnterNewPin == null) {
                break missingId;
            }

            id = R.id.edit_text_enter_old_pin;
            TextInputEditText editTextEnterOldPin = ViewBindings.findChildViewById(rootView, id);
            if (editTextEnterOldPin == null) {
                break missingId;
            }

            // The result goes into a SwitchMaterial variable, so a view of any other class under
            // this id fails with ClassCastException instead of the missing-view error.
            id = R.id.switch_settings_appcontrol_biometrics;
            SwitchMaterial switchSettingsAppcontrolBiometrics = ViewBindings.findChildViewById(rootView, id);
            if (switchSettingsAppcontrolBiometrics == null) {
                break missingId;
            }

            id = R.id.text_input_layout_settings_confirm_pin;
            TextInputLayout textInputLayoutSettingsConfirmPin = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSettingsConfirmPin == null) {
                break missingId;
            }

            id = R.id.text_input_layout_settings_new_pin;
            TextInputLayout textInputLayoutSettingsNewPin = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSettingsNewPin == null) {
                break missingId;
            }

            id = R.id.text_input_layout_settings_old_pin;
            TextInputLayout textInputLayoutSettingsOldPin = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSettingsOldPin == null) {
                break missingId;
            }

            id = R.id.text_view_biometrics_description;
            MaterialTextView textViewBiometricsDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewBiometricsDescription == null) {
                break missingId;
            }

            id = R.id.text_view_pin_description;
            // Declared as TextView rather than MaterialTextView, so any TextView subclass under
            // this id is accepted.
            TextView textViewPinDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewPinDescription == null) {
                break missingId;
            }

            // All ten id lookups succeeded; the root cast is repeated here and cannot fail,
            // because the same cast already passed above.
            return new FragmentSettingsAppcontrolPinBinding((ConstraintLayout) rootView,
                    btnSettingsAppControlSave, containerSettingsAppControl, editTextConfirmPin,
                    editTextEnterNewPin, editTextEnterOldPin, switchSettingsAppcontrolBiometrics,
                    textInputLayoutSettingsConfirmPin, textInputLayoutSettingsNewPin,
                    textInputLayoutSettingsOldPin, textViewBiometricsDescription,
                    textViewPinDescription);
        }
        // Resolves the last assigned id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
