/*
 * Holds typed references to the views of the legal agreement screen: the agreement text, its
 * scroll view, a tracking checkbox, a next button, an animated image and a nested logo binding.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks up each view
 * by ID, wraps the logo view in its own LauncherLogoBinding and passes everything to the private
 * constructor. Every view except the guideline must exist; otherwise bind throws, naming the first
 * missing ID.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import de.melteza.mobilesecurity2.R;

public final class FragmentLegalAgreementBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivAnimatedCircle;

    /**
     * This is the only nullable reference. bind stores whatever the lookup returns without a null
     * check, so callers must test it before use.
     */
    @Nullable
    public final Guideline launcherGuideline;

    @NonNull
    public final MaterialButton launcherLegalBtnNext;

    @NonNull
    public final AppCompatTextView launcherLegalTvLegalAgreement;

    /**
     * A nested binding rather than a view; its own bind call resolves the views inside the logo.
     */
    @NonNull
    public final LauncherLogoBinding launcherLogo;

    @NonNull
    public final MaterialCheckBox launcherTrackingCheckbox;

    @NonNull
    public final ScrollView scrollViewLegal;

    private FragmentLegalAgreementBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView ivAnimatedCircle,
        @Nullable Guideline launcherGuideline,
        @NonNull MaterialButton launcherLegalBtnNext,
        @NonNull AppCompatTextView launcherLegalTvLegalAgreement,
        @NonNull LauncherLogoBinding launcherLogo,
        @NonNull MaterialCheckBox launcherTrackingCheckbox,
        @NonNull ScrollView scrollViewLegal) {
        this.rootView = rootView;
        this.ivAnimatedCircle = ivAnimatedCircle;
        this.launcherGuideline = launcherGuideline;
        this.launcherLegalBtnNext = launcherLegalBtnNext;
        this.launcherLegalTvLegalAgreement = launcherLegalTvLegalAgreement;
        this.launcherLogo = launcherLogo;
        this.launcherTrackingCheckbox = launcherTrackingCheckbox;
        this.scrollViewLegal = scrollViewLegal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLegalAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_legal_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLegalAgreementBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its search, so a break leaves the ID of the first missing
        // view for the message below.
        missingId: {
            id = R.id.iv_animated_circle;
            AppCompatImageView ivAnimatedCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivAnimatedCircle == null) {
                break missingId;
            }

            // The ID is still assigned, but no break follows, so a missing guideline leaves null
            // in the binding. The next assignment overwrites id before any later failure is
            // reported.
            id = R.id.launcherGuideline;
            Guideline launcherGuideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.launcher_legal_btn_next;
            MaterialButton launcherLegalBtnNext = ViewBindings.findChildViewById(rootView, id);
            if (launcherLegalBtnNext == null) {
                break missingId;
            }

            id = R.id.launcher_legal_tv_legal_agreement;
            AppCompatTextView launcherLegalTvLegalAgreement = ViewBindings.findChildViewById(rootView, id);
            if (launcherLegalTvLegalAgreement == null) {
                break missingId;
            }

            id = R.id.launcher_logo;
            // Looked up as a plain View because the nested LauncherLogoBinding, not this class,
            // resolves its typed children.
            View launcherLogo = ViewBindings.findChildViewById(rootView, id);
            if (launcherLogo == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always receives a view that was
            // found.
            LauncherLogoBinding binding_launcherLogo = LauncherLogoBinding.bind(launcherLogo);

            id = R.id.launcher_tracking_checkbox;
            MaterialCheckBox launcherTrackingCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (launcherTrackingCheckbox == null) {
                break missingId;
            }

            id = R.id.scroll_view_legal;
            ScrollView scrollViewLegal = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewLegal == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens here, so a root of another type throws
            // ClassCastException only after all lookups have succeeded.
            return new FragmentLegalAgreementBinding((ConstraintLayout) rootView, ivAnimatedCircle,
                    launcherGuideline, launcherLegalBtnNext, launcherLegalTvLegalAgreement, binding_launcherLogo,
                    launcherTrackingCheckbox, scrollViewLegal);
        }
        // Resolves the ID left by the failed lookup into its resource name for the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
