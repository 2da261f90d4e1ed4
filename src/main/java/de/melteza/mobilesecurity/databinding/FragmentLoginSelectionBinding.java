/*
 * Holds typed references to the views of the login selection screen. These are three choice
 * buttons, a divider container with two divider views and a divider text, a nested logo binding
 * and two ConstraintLayout containers. inflate builds the tree from the layout resource and
 * delegates to bind. bind resolves each view by ID in turn, binds the logo through
 * LauncherLogoBinding and builds the binding with the private constructor. All views except the
 * guideline are required, and the first one missing ends bind with a NullPointerException that
 * names its ID.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentLoginSelectionBinding implements ViewBinding {

    /**
     * Distinct from layoutLoginSelection. The root is the view passed to bind, while
     * layoutLoginSelection is found by ID among the root's descendants.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout dividerLoginSelection;

    /**
     * Nullable because bind stores the guideline lookup without a null check; callers must test it
     * before use.
     */
    @Nullable
    public final Guideline launcherGuideline;

    /**
     * A nested binding whose own bind call resolves the views inside the logo.
     */
    @NonNull
    public final LauncherLogoBinding launcherLogo;

    @NonNull
    public final ConstraintLayout layoutLoginSelection;

    @NonNull
    public final Button loginActivateLicenseKeyBtn;

    @NonNull
    public final Button loginExistingAccountBtn;

    @NonNull
    public final Button loginStartTrialBtn;

    @NonNull
    public final TextView textViewLoginSelectionDividerText;

    /**
     * Typed as plain View, like the second divider, so only View members are available without a
     * cast.
     */
    @NonNull
    public final View viewLoginSelectionDividerFirst;

    @NonNull
    public final View viewLoginSelectionDividerSecond;

    /**
     * Private, so instances come only from bind, which has already checked every non-null
     * argument.
     */
    private FragmentLoginSelectionBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout dividerLoginSelection,
        @Nullable Guideline launcherGuideline,
        @NonNull LauncherLogoBinding launcherLogo,
        @NonNull ConstraintLayout layoutLoginSelection,
        @NonNull Button loginActivateLicenseKeyBtn,
        @NonNull Button loginExistingAccountBtn,
        @NonNull Button loginStartTrialBtn,
        @NonNull TextView textViewLoginSelectionDividerText,
        @NonNull View viewLoginSelectionDividerFirst,
        @NonNull View viewLoginSelectionDividerSecond) {
        this.rootView = rootView;
        this.dividerLoginSelection = dividerLoginSelection;
        this.launcherGuideline = launcherGuideline;
        this.launcherLogo = launcherLogo;
        this.layoutLoginSelection = layoutLoginSelection;
        this.loginActivateLicenseKeyBtn = loginActivateLicenseKeyBtn;
        this.loginExistingAccountBtn = loginExistingAccountBtn;
        this.loginStartTrialBtn = loginStartTrialBtn;
        this.textViewLoginSelectionDividerText = textViewLoginSelectionDividerText;
        this.viewLoginSelectionDividerFirst = viewLoginSelectionDividerFirst;
        this.viewLoginSelectionDividerSecond = viewLoginSelectionDividerSecond;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginSelectionBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block by break skips the return and reaches the throw, with id
        // still holding the ID that failed.
        missingId: {
            // The first lookup, so a missing divider container is reported even when other views
            // are absent too.
            id = R.id.divider_login_selection;
            ConstraintLayout dividerLoginSelection = ViewBindings.findChildViewById(rootView, id);
            if (dividerLoginSelection == null) {
                break missingId;
            }

            id = R.id.launcherGuideline;
            // No break follows, so a missing guideline stays null; id is overwritten by the next
            // assignment before any later failure.
            Guideline launcherGuideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.launcher_logo;
            View launcherLogo = ViewBindings.findChildViewById(rootView, id);
            if (launcherLogo == null) {
                break missingId;
            }
            // Bound only after the null check above, so the nested bind never receives null.
            LauncherLogoBinding binding_launcherLogo = LauncherLogoBinding.bind(launcherLogo);

            id = R.id.layout_login_selection;
            ConstraintLayout layoutLoginSelection = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoginSelection == null) {
                break missingId;
            }

            id = R.id.login_activate_license_key_btn;
            Button loginActivateLicenseKeyBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginActivateLicenseKeyBtn == null) {
                break missingId;
            }

            id = R.id.login_existing_account_btn;
            Button loginExistingAccountBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginExistingAccountBtn == null) {
                break missingId;
            }

            id = R.id.login_start_trial_btn;
            Button loginStartTrialBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginStartTrialBtn == null) {
                break missingId;
            }

            id = R.id.text_view_login_selection_divider_text;
            TextView textViewLoginSelectionDividerText = ViewBindings.findChildViewById(rootView, id);
            if (textViewLoginSelectionDividerText == null) {
                break missingId;
            }

            id = R.id.view_login_selection_divider_first;
            View viewLoginSelectionDividerFirst = ViewBindings.findChildViewById(rootView, id);
            if (viewLoginSelectionDividerFirst == null) {
                break missingId;
            }

            id = R.id.view_login_selection_divider_second;
            View viewLoginSelectionDividerSecond = ViewBindings.findChildViewById(rootView, id);
            if (viewLoginSelectionDividerSecond == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only here, after every required lookup
            // succeeded; a root of another type throws ClassCastException at this point.
            return new FragmentLoginSelectionBinding((ConstraintLayout) rootView,
                    dividerLoginSelection, launcherGuideline, binding_launcherLogo, layoutLoginSelection,
                    loginActivateLicenseKeyBtn, loginExistingAccountBtn, loginStartTrialBtn,
                    textViewLoginSelectionDividerText, viewLoginSelectionDividerFirst, viewLoginSelectionDividerSecond);
        }
        // Turns the numeric ID into its package:type/entry resource name so the message points to
        // the view that is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here rather than returning ensures every non-null field of a returned binding
        // refers to a real view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
