/*
 * Binds a card whose body holds two nested layouts, a connection view and a feature view, plus a
 * frame layout, a title and a title wrapper. bind finds each nested layout by id and hands it to
 * that layout's own bind, so this binding exposes nested bindings rather than raw views. The card
 * root is cast to MaterialCardView and serves both as getRoot and as mobileSecurityCenterCardView.
 * A missing view is reported by resource name through the same labeled-block pattern used for the
 * other cards.
 */
package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;


public final class CardViewMsecBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LayoutLoginMobileSecurityCenterBinding connectionView;

  @NonNull
  public final LayoutFeaturesMobileSecurityCenterBinding featureView;

  @NonNull
  public final FrameLayout frameLayoutMsec;

  @NonNull
  public final MaterialCardView mobileSecurityCenterCardView;

  @NonNull
  public final MaterialTextView mobileSecurityCenterTitle;

  @NonNull
  public final ConstraintLayout titleWrapper;

  private CardViewMsecBinding(@NonNull MaterialCardView rootView,
      @NonNull LayoutLoginMobileSecurityCenterBinding connectionView,
      @NonNull LayoutFeaturesMobileSecurityCenterBinding featureView,
      @NonNull FrameLayout frameLayoutMsec, @NonNull MaterialCardView mobileSecurityCenterCardView,
      @NonNull MaterialTextView mobileSecurityCenterTitle,
      @NonNull ConstraintLayout titleWrapper) {
    this.rootView = rootView;
    this.connectionView = connectionView;
    this.featureView = featureView;
    this.frameLayoutMsec = frameLayoutMsec;
    this.mobileSecurityCenterCardView = mobileSecurityCenterCardView;
    this.mobileSecurityCenterTitle = mobileSecurityCenterTitle;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewMsecBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.connection_view;
      // Looked up as a plain View, because the typed views inside it are resolved by the nested
      // binding's bind, not here.
      View connectionView = ViewBindings.findChildViewById(rootView, id);
      if (connectionView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view. Any
      // exception it throws is not caught here and does not reach the throw below, so it will not
      // name connection_view.
      LayoutLoginMobileSecurityCenterBinding binding_connectionView = LayoutLoginMobileSecurityCenterBinding.bind(connectionView);

      id = R.id.feature_view;
      View featureView = ViewBindings.findChildViewById(rootView, id);
      if (featureView == null) {
        break missingId;
      }
      LayoutFeaturesMobileSecurityCenterBinding binding_featureView = LayoutFeaturesMobileSecurityCenterBinding.bind(featureView);

      id = R.id.frame_layout_msec;
      FrameLayout frameLayoutMsec = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMsec == null) {
        break missingId;
      }

      // The root itself is used as this field, so it and getRoot are one object, and id keeps
      // R.id.frame_layout_msec across this step.
      MaterialCardView mobileSecurityCenterCardView = (MaterialCardView) rootView;

      id = R.id.mobile_security_center_title;
      MaterialTextView mobileSecurityCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobileSecurityCenterTitle == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      ConstraintLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // Reached only when all five id lookups succeeded. The root cast here matches the one above,
      // so a wrong root type would already have failed there.
      return new CardViewMsecBinding((MaterialCardView) rootView, binding_connectionView,
          binding_featureView, frameLayoutMsec, mobileSecurityCenterCardView,
          mobileSecurityCenterTitle, titleWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
