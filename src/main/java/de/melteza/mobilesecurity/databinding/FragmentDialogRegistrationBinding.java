/*
 * Holds typed references to the views of the registration dialog layout. These are the root, the
 * five input fields and their wrapping layouts, the agreement checkbox, two buttons, an image and
 * the text views. Callers either inflate the layout resource or bind a tree that already exists.
 * inflate ends in bind, which finds each view by ID in a fixed order and passes them all to the
 * private constructor. The object holds only final references once built, and bind throws rather
 * than return a partial binding when a required view is absent.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDialogRegistrationBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot. It is the same object as
     * containerLauncherRegistrationDialog, because bind passes the cast root for both.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final MaterialButton buttonLauncherRegistrationCancel;

    @NonNull
    public final MaterialButton buttonLauncherRegistrationRegister;

    @NonNull
    public final LinearLayoutCompat containerLauncherRegistrationDialog;

    @NonNull
    public final AppCompatImageView ivAnimatedCircle;

    @NonNull
    public final MaterialCheckBox launcherRegistrationChbAdvertisementAgreement;

    @NonNull
    public final MaterialTextView launcherRegistrationDescription;

    @NonNull
    public final AppCompatTextView launcherRegistrationTvTitle;

    /**
     * The five edit-text fields and the five TextInputLayout fields further down are bound
     * independently by ID. Removing either a field or a wrapper ID from the layout therefore makes
     * bind fail.
     */
    @NonNull
    public final TextInputEditText textInputEditTextLauncherRegistrationDealer;

    @NonNull
    public final TextInputEditText textInputEditTextLauncherRegistrationEmail;

    @NonNull
    public final TextInputEditText textInputEditTextLauncherRegistrationFirstName;

    @NonNull
    public final TextInputEditText textInputEditTextLauncherRegistrationNumber;

    @NonNull
    public final TextInputEditText textInputEditTextLauncherRegistrationSurname;

    @NonNull
    public final TextInputLayout textInputLayoutLauncherRegistrationDealer;

    @NonNull
    public final TextInputLayout textInputLayoutLauncherRegistrationEmail;

    @NonNull
    public final TextInputLayout textInputLayoutLauncherRegistrationFirstName;

    @NonNull
    public final TextInputLayout textInputLayoutLauncherRegistrationNumber;

    @NonNull
    public final TextInputLayout textInputLayoutLauncherRegistrationSurname;

    @NonNull
    public final AppCompatTextView tvBuyLicense;

    /**
     * Private, so instances come only from bind or inflate, which pass views they have already
     * found. The constructor itself stores the references without checking them.
     */
    private FragmentDialogRegistrationBinding(
        @NonNull LinearLayoutCompat rootView,
        @NonNull MaterialButton buttonLauncherRegistrationCancel,
        @NonNull MaterialButton buttonLauncherRegistrationRegister,
        @NonNull LinearLayoutCompat containerLauncherRegistrationDialog,
        @NonNull AppCompatImageView ivAnimatedCircle,
        @NonNull MaterialCheckBox launcherRegistrationChbAdvertisementAgreement,
        @NonNull MaterialTextView launcherRegistrationDescription,
        @NonNull AppCompatTextView launcherRegistrationTvTitle,
        @NonNull TextInputEditText textInputEditTextLauncherRegistrationDealer,
        @NonNull TextInputEditText textInputEditTextLauncherRegistrationEmail,
        @NonNull TextInputEditText textInputEditTextLauncherRegistrationFirstName,
        @NonNull TextInputEditText textInputEditTextLauncherRegistrationNumber,
        @NonNull TextInputEditText textInputEditTextLauncherRegistrationSurname,
        @NonNull TextInputLayout textInputLayoutLauncherRegistrationDealer,
        @NonNull TextInputLayout textInputLayoutLauncherRegistrationEmail,
        @NonNull TextInputLayout textInputLayoutLauncherRegistrationFirstName,
        @NonNull TextInputLayout textInputLayoutLauncherRegistrationNumber,
        @NonNull TextInputLayout textInputLayoutLauncherRegistrationSurname,
        @NonNull AppCompatTextView tvBuyLicense) {
        this.rootView = rootView;
        this.buttonLauncherRegistrationCancel = buttonLauncherRegistrationCancel;
        this.buttonLauncherRegistrationRegister = buttonLauncherRegistrationRegister;
        this.containerLauncherRegistrationDialog = containerLauncherRegistrationDialog;
        this.ivAnimatedCircle = ivAnimatedCircle;
        this.launcherRegistrationChbAdvertisementAgreement = launcherRegistrationChbAdvertisementAgreement;
        this.launcherRegistrationDescription = launcherRegistrationDescription;
        this.launcherRegistrationTvTitle = launcherRegistrationTvTitle;
        this.textInputEditTextLauncherRegistrationDealer = textInputEditTextLauncherRegistrationDealer;
        this.textInputEditTextLauncherRegistrationEmail = textInputEditTextLauncherRegistrationEmail;
        this.textInputEditTextLauncherRegistrationFirstName = textInputEditTextLauncherRegistrationFirstName;
        this.textInputEditTextLauncherRegistrationNumber = textInputEditTextLauncherRegistrationNumber;
        this.textInputEditTextLauncherRegistrationSurname = textInputEditTextLauncherRegistrationSurname;
        this.textInputLayoutLauncherRegistrationDealer = textInputLayoutLauncherRegistrationDealer;
        this.textInputLayoutLauncherRegistrationEmail = textInputLayoutLauncherRegistrationEmail;
        this.textInputLayoutLauncherRegistrationFirstName = textInputLayoutLauncherRegistrationFirstName;
        this.textInputLayoutLauncherRegistrationNumber = textInputLayoutLauncherRegistrationNumber;
        this.textInputLayoutLauncherRegistrationSurname = textInputLayoutLauncherRegistrationSurname;
        this.tvBuyLicense = tvBuyLicense;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout parameters from parent
        // while the inflater still returns the root itself. With attachToRoot true the inflater
        // would return parent, which is not the view bind needs.
        View root = inflater.inflate(R.layout.fragment_dialog_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogRegistrationBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is assigned before each search, so when a
        // search fails and the block is left, it still names the view that was missing.
        int id;
        // A break on the first null lookup leaves the labeled block early and falls through to the
        // throw below; reaching the end of the block returns the finished binding. Views are
        // checked in the order listed, so if several are missing, only the first one in this order
        // is reported.
        missingId: {
            id = R.id.button_launcher_registration_cancel;
            MaterialButton buttonLauncherRegistrationCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonLauncherRegistrationCancel == null) {
                break missingId;
            }

            id = R.id.button_launcher_registration_register;
            MaterialButton buttonLauncherRegistrationRegister = ViewBindings.findChildViewById(rootView, id);
            if (buttonLauncherRegistrationRegister == null) {
                break missingId;
            }

            // The root itself serves as the container, so no ID lookup or null check is needed.
            // This cast runs before the lookups that follow it, so a root of another type fails
            // here even if later child views are missing.
            LinearLayoutCompat containerLauncherRegistrationDialog = (LinearLayoutCompat) rootView;

            id = R.id.iv_animated_circle;
            AppCompatImageView ivAnimatedCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivAnimatedCircle == null) {
                break missingId;
            }

            id = R.id.launcher_registration_chb_advertisement_agreement;
            MaterialCheckBox launcherRegistrationChbAdvertisementAgreement = ViewBindings.findChildViewById(rootView, id);
            if (launcherRegistrationChbAdvertisementAgreement == null) {
                break missingId;
            }

            id = R.id.launcher_registration_description;
            MaterialTextView launcherRegistrationDescription = ViewBindings.findChildViewById(rootView, id);
            if (launcherRegistrationDescription == null) {
                break missingId;
            }

            id = R.id.launcher_registration_tv_title;
            AppCompatTextView launcherRegistrationTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (launcherRegistrationTvTitle == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_launcher_registration_dealer;
            TextInputEditText textInputEditTextLauncherRegistrationDealer = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextLauncherRegistrationDealer == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_launcher_registration_email;
            TextInputEditText textInputEditTextLauncherRegistrationEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextLauncherRegistrationEmail == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_launcher_registration_first_name;
            TextInputEditText textInputEditTextLauncherRegistrationFirstName = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextLauncherRegistrationFirstName == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_launcher_registration_number;
            TextInputEditText textInputEditTextLauncherRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextLauncherRegistrationNumber == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_launcher_registration_surname;
            TextInputEditText textInputEditTextLauncherRegistrationSurname = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextLauncherRegistrationSurname == null) {
                break missingId;
            }

            id = R.id.text_input_layout_launcher_registration_dealer;
            TextInputLayout textInputLayoutLauncherRegistrationDealer = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLauncherRegistrationDealer == null) {
                break missingId;
            }

            id = R.id.text_input_layout_launcher_registration_email;
            TextInputLayout textInputLayoutLauncherRegistrationEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLauncherRegistrationEmail == null) {
                break missingId;
            }

            id = R.id.text_input_layout_launcher_registration_first_name;
            TextInputLayout textInputLayoutLauncherRegistrationFirstName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLauncherRegistrationFirstName == null) {
                break missingId;
            }

            id = R.id.text_input_layout_launcher_registration_number;
            TextInputLayout textInputLayoutLauncherRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLauncherRegistrationNumber == null) {
                break missingId;
            }

            id = R.id.text_input_layout_launcher_registration_surname;
            TextInputLayout textInputLayoutLauncherRegistrationSurname = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLauncherRegistrationSurname == null) {
                break missingId;
            }

            id = R.id.tv_buy_license;
            AppCompatTextView tvBuyLicense = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyLicense == null) {
                break missingId;
            }

            // Reached only after all seventeen ID lookups found their views. rootView is passed
            // twice, once as the root and once as the container.
            return new FragmentDialogRegistrationBinding((LinearLayoutCompat) rootView, buttonLauncherRegistrationCancel,
                    buttonLauncherRegistrationRegister, containerLauncherRegistrationDialog, ivAnimatedCircle,
                    launcherRegistrationChbAdvertisementAgreement, launcherRegistrationDescription,
                    launcherRegistrationTvTitle, textInputEditTextLauncherRegistrationDealer,
                    textInputEditTextLauncherRegistrationEmail, textInputEditTextLauncherRegistrationFirstName,
                    textInputEditTextLauncherRegistrationNumber, textInputEditTextLauncherRegistrationSurname,
                    textInputLayoutLauncherRegistrationDealer, textInputLayoutLauncherRegistrationEmail,
                    textInputLayoutLauncherRegistrationFirstName, textInputLayoutLauncherRegistrationNumber,
                    textInputLayoutLauncherRegistrationSurname, tvBuyLicense);
        }
        // Converts the ID left by the failed lookup into its resource name, in the
        // package:type/entry form. The exception message then identifies the view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required view is reported through this exception instead of a
        // binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
