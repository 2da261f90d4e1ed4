/*
 * Holds direct references to the views of the account settings layout, so callers reach its
 * buttons, text inputs, progress bars and labels without repeated lookups. A caller either uses
 * inflate, which builds the layout and passes its root on to bind, or calls bind on a view tree it
 * already has. bind resolves each of the sixteen child views by resource id in a fixed order. Only
 * when all are found does it pass them, with the root, to the private constructor. A missing view
 * aborts binding with an exception that names the absent id, and the final fields keep every
 * reference fixed once the object exists.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentSettingsAccountBinding implements ViewBinding {
    /**
     * The scroll view at the top of the layout; it is private and reached only through getRoot,
     * which narrows the return type to NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton buttonSettingsAccountCancelSubscription;

    @NonNull
    public final MaterialButton buttonSettingsAccountConnect;

    @NonNull
    public final MaterialButton buttonSettingsAccountForgotPassword;

    @NonNull
    public final MaterialButton buttonSettingsAccountUpgradeToPremium;

    @NonNull
    public final MaterialButton deleteAccountButton;

    /**
     * A container looked up by its own id, so bind requires it in the tree just like the leaf
     * views inside it.
     */
    @NonNull
    public final ConstraintLayout layoutButtonCancellation;

    @NonNull
    public final LinearLayout layoutLicense;

    @NonNull
    public final ProgressBar progressBarCancellation;

    @NonNull
    public final ProgressBar progressBarLogin;

    @NonNull
    public final MaterialTextView settingsAccountLicenceStatus;

    /**
     * Each text input appears twice among the fields, as the TextInputEditText here and as a
     * TextInputLayout below, and bind looks up each one by a separate id.
     */
    @NonNull
    public final TextInputEditText textInputEditTextSettingsAccountPassword;

    @NonNull
    public final TextInputEditText textInputEditTextSettingsAccountUsername;

    @NonNull
    public final TextInputLayout textInputLayoutSettingsAccountPassword;

    @NonNull
    public final TextInputLayout textInputLayoutSettingsAccountUsername;

    @NonNull
    public final MaterialTextView textViewSettingsAccountLoginTitle;

    @NonNull
    public final MaterialTextView titleLicenseInfo;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null; it stores references and performs no lookups of its own.
     */
    private FragmentSettingsAccountBinding(@NonNull NestedScrollView rootView,
            @NonNull MaterialButton buttonSettingsAccountCancelSubscription,
            @NonNull MaterialButton buttonSettingsAccountConnect,
            @NonNull MaterialButton buttonSettingsAccountForgotPassword,
            @NonNull MaterialButton buttonSettingsAccountUpgradeToPremium,
            @NonNull MaterialButton deleteAccountButton,
            @NonNull ConstraintLayout layoutButtonCancellation, @NonNull LinearLayout layoutLicense,
            @NonNull ProgressBar progressBarCancellation, @NonNull ProgressBar progressBarLogin,
            @NonNull MaterialTextView settingsAccountLicenceStatus,
            @NonNull TextInputEditText textInputEditTextSettingsAccountPassword,
            @NonNull TextInputEditText textInputEditTextSettingsAccountUsername,
            @NonNull TextInputLayout textInputLayoutSettingsAccountPassword,
            @NonNull TextInputLayout textInputLayoutSettingsAccountUsername,
            @NonNull MaterialTextView textViewSettingsAccountLoginTitle,
            @NonNull MaterialTextView titleLicenseInfo) {
        this.rootView = rootView;
        this.buttonSettingsAccountCancelSubscription = buttonSettingsAccountCancelSubscription;
        this.buttonSettingsAccountConnect = buttonSettingsAccountConnect;
        this.buttonSettingsAccountForgotPassword = buttonSettingsAccountForgotPassword;
        this.buttonSettingsAccountUpgradeToPremium = buttonSettingsAccountUpgradeToPremium;
        this.deleteAccountButton = deleteAccountButton;
        this.layoutButtonCancellation = layoutButtonCancellation;
        this.layoutLicense = layoutLicense;
        this.progressBarCancellation = progressBarCancellation;
        this.progressBarLogin = progressBarLogin;
        this.settingsAccountLicenceStatus = settingsAccountLicenceStatus;
        this.textInputEditTextSettingsAccountPassword = textInputEditTextSettingsAccountPassword;
        this.textInputEditTextSettingsAccountUsername = textInputEditTextSettingsAccountUsername;
        this.textInputLayoutSettingsAccountPassword = textInputLayoutSettingsAccountPassword;
        this.textInputLayoutSettingsAccountUsername = textInputLayoutSettingsAccountUsername;
        this.textViewSettingsAccountLoginTitle = textViewSettingsAccountLoginTitle;
        this.titleLicenseInfo = titleLicenseInfo;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the same instance that was handed to bind, already cast to NestedScrollView
        // there.
        return rootView;
    }

    /**
     * attachToParent set to true requires a non-null parent, because addView is called on it; with
     * false, parent only informs inflation and may be null.
     */
    @NonNull
    public static FragmentSettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned View is the layout's
        // own root rather than parent, which is the view bind has to receive.
        View root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
        if (attachToParent) {
            // The root is attached only after inflation, so the binding is still built from the
            // layout root and not from the parent group.
            parent.addView(root);
        }
        // bind can still throw here if the inflated layout lacks any of the expected ids.
        return bind(root);
    }

    /**
     * Looks up each view under rootView with ViewBindings.findChildViewById, in the order written;
     * the first null ends the search, so when several views are missing only the earliest in this
     * order is reported. rootView must be a NestedScrollView or the final cast throws
     * ClassCastException, and a found view whose class does not match its variable fails the same
     * way at assignment.
     */
    @NonNull
    public static FragmentSettingsAccountBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Breaking out of this labeled block skips the constructor call and falls through to the
        // error path below, with id still set to the lookup that failed.
        missingId: {
            id = R.id.button_settings_account_cancel_subscription;
            // Worked case: if only this button is missing, id keeps
            // R.id.button_settings_account_cancel_subscription, the break runs at once, none of
            // the later ids are checked, and the message names this id.
            MaterialButton buttonSettingsAccountCancelSubscription = ViewBindings.findChildViewById(rootView, id);
            if (buttonSettingsAccountCancelSubscription == null) {
                break missingId;
            }

            id = R.id.button_settings_account_connect;
            MaterialButton buttonSettingsAccountConnect = ViewBindings.findChildViewById(rootView, id);
            if (buttonSettingsAccountConnect == null) {
                break missingId;
            }

            id = R.id.button_settings_account_forgot_password;
            MaterialButton buttonSettingsAccountForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (buttonSettingsAccountForgotPassword == null) {
                break missingId;
            }

            id = R.id.button_settings_account_upgrade_to_premium;
            MaterialButton buttonSettingsAccountUpgradeToPremium = ViewBindings.findChildViewById(rootView, id);
            if (buttonSettingsAccountUpgradeToPremium == null) {
                break missingId;
            }

            id = R.id.deleteAccountButton;
            MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            id = R.id.layout_button_cancellation;
            ConstraintLayout layoutButtonCancellation = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtonCancellation == null) {
                break missingId;
            }

            id = R.id.layout_license;
            LinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
            if (layoutLicense == null) {
                break missingId;
            }

            id = R.id.progress_bar_cancellation;
            ProgressBar progressBarCancellation = ViewBindings.findChildViewById(rootView, id);
            if (progressBarCancellation == null) {
                break missingId;
            }

            id = R.id.progress_bar_login;
            ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLogin == null) {
                break missingId;
            }

            id = R.id.settings_account_licence_status;
            MaterialTextView settingsAccountLicenceStatus = ViewBindings.findChildViewById(rootView, id);
            if (settingsAccountLicenceStatus == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_settings_account_password;
            TextInputEditText textInputEditTextSettingsAccountPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextSettingsAccountPassword == null) {
                break missingId;
            }

            id = R.id.text_input_edit_text_settings_account_username;
            TextInputEditText textInputEditTextSettingsAccountUsername = ViewBindings.findChildViewById(rootView, id);
            if (textInputEditTextSettingsAccountUsername == null) {
                break missingId;
            }

            id = R.id.text_input_layout_settings_account_password;
            TextInputLayout textInputLayoutSettingsAccountPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSettingsAccountPassword == null) {
                break missingId;
            }

            id = R.id.text_input_layout_settings_account_username;
            TextInputLayout textInputLayoutSettingsAccountUsername = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSettingsAccountUsername == null) {
                break missingId;
            }

            id = R.id.text_view_settings_account_login_title;
            MaterialTextView textViewSettingsAccountLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSettingsAccountLoginTitle == null) {
                break missingId;
            }

            // The last lookup; once it passes, all sixteen views are known to be present.
            id = R.id.title_license_info;
            MaterialTextView titleLicenseInfo = ViewBindings.findChildViewById(rootView, id);
            if (titleLicenseInfo == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null; the root is cast rather than
            // looked up, because the root is the scroll view itself.
            return new FragmentSettingsAccountBinding((NestedScrollView) rootView,
                    buttonSettingsAccountCancelSubscription, buttonSettingsAccountConnect,
                    buttonSettingsAccountForgotPassword, buttonSettingsAccountUpgradeToPremium,
                    deleteAccountButton, layoutButtonCancellation, layoutLicense,
                    progressBarCancellation, progressBarLogin, settingsAccountLicenceStatus,
                    textInputEditTextSettingsAccountPassword, textInputEditTextSettingsAccountUsername,
                    textInputLayoutSettingsAccountPassword, textInputLayoutSettingsAccountUsername,
                    textViewSettingsAccountLoginTitle, titleLicenseInfo);
        }
        // getResourceName turns the numeric id into its full name, of the form package:id/entry,
        // so the message shows a readable id instead of an integer; for an id unknown to these
        // resources it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is signalled as a NullPointerException, and a caller that catches it
        // finds the resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
