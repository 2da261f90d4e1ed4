/*
 * Holds typed references to the views of the accessibility disclosure layout so callers need no
 * per-view lookups. inflate creates the view tree from the layout resource and hands it to bind,
 * which finds each required child by ID and fails on the first one absent. The binding only reads
 * the views; it changes none of them. The root layout is stored twice, as rootView and as
 * constraintLayoutDisclosureFragment, because bind takes the root itself for the latter.
 */
package de.melteza.webprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentAccessibilityDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomButtonBar;

  @NonNull
  public final MaterialButton btnContinueAccessibility;

  @NonNull
  public final MaterialButton btnReject;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDisclosureFragment;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ScrollView contentScrollbar;

  @NonNull
  public final AppCompatImageView imageViewDisclosureIcon;

  @NonNull
  public final MaterialTextView tvInfoData;

  @NonNull
  public final MaterialTextView tvInfoDescription;

  @NonNull
  public final MaterialTextView tvInfoServer;

  @NonNull
  public final MaterialTextView tvInfoTitle;

  /**
   * Private, so instances come only from bind after every view has been found, which is what makes
   * the non-null fields hold.
   */
  private FragmentAccessibilityDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomButtonBar, @NonNull MaterialButton btnContinueAccessibility,
      @NonNull MaterialButton btnReject,
      @NonNull ConstraintLayout constraintLayoutDisclosureFragment,
      @NonNull ConstraintLayout contentContainer, @NonNull ScrollView contentScrollbar,
      @NonNull AppCompatImageView imageViewDisclosureIcon, @NonNull MaterialTextView tvInfoData,
      @NonNull MaterialTextView tvInfoDescription, @NonNull MaterialTextView tvInfoServer,
      @NonNull MaterialTextView tvInfoTitle) {
    this.rootView = rootView;
    this.bottomButtonBar = bottomButtonBar;
    this.btnContinueAccessibility = btnContinueAccessibility;
    this.btnReject = btnReject;
    this.constraintLayoutDisclosureFragment = constraintLayoutDisclosureFragment;
    this.contentContainer = contentContainer;
    this.contentScrollbar = contentScrollbar;
    this.imageViewDisclosureIcon = imageViewDisclosureIcon;
    this.tvInfoData = tvInfoData;
    this.tvInfoDescription = tvInfoDescription;
    this.tvInfoServer = tvInfoServer;
    this.tvInfoTitle = tvInfoTitle;
  }

  /**
   * Returns the top of the inflated tree, the view a fragment or activity would show.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the root view to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentAccessibilityDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessibilityDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; a non-null parent still lets LayoutInflater build layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_accessibility_disclosure, parent, false);
    // Attaching here instead of in inflate keeps the return value the inflated root; parent must
    // not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child of rootView by ID, in field order, and builds the binding only if
   * all are present; rootView must be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static FragmentAccessibilityDisclosureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block with id still holding the ID that failed, which the
    // code after it reports.
    missingId: {
      id = R.id.bottom_button_bar;
      ConstraintLayout bottomButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonBar == null) {
        break missingId;
      }

      id = R.id.btn_continue_accessibility;
      MaterialButton btnContinueAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueAccessibility == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      MaterialButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      // The root is the disclosure layout itself, so it needs no search and cannot be missing.
      ConstraintLayout constraintLayoutDisclosureFragment = (ConstraintLayout) rootView;

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_scrollbar;
      ScrollView contentScrollbar = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollbar == null) {
        break missingId;
      }

      id = R.id.image_view_disclosure_icon;
      AppCompatImageView imageViewDisclosureIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisclosureIcon == null) {
        break missingId;
      }

      id = R.id.tv_info_data;
      MaterialTextView tvInfoData = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoData == null) {
        break missingId;
      }

      id = R.id.tv_info_description;
      MaterialTextView tvInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDescription == null) {
        break missingId;
      }

      id = R.id.tv_info_server;
      MaterialTextView tvInfoServer = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoServer == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      MaterialTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root goes in both as rootView and as
      // constraintLayoutDisclosureFragment.
      return new FragmentAccessibilityDisclosureBinding((ConstraintLayout) rootView,
          bottomButtonBar, btnContinueAccessibility, btnReject,
          constraintLayoutDisclosureFragment, contentContainer, contentScrollbar,
          imageViewDisclosureIcon, tvInfoData, tvInfoDescription, tvInfoServer, tvInfoTitle);
    }
    // Converts the failing numeric ID to its resource name so the exception names the missing
    // view, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
