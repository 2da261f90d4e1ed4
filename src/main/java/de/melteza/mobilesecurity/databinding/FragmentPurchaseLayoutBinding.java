/*
 * Binds the purchase screen's layout to typed fields for its download button, monthly price card,
 * divider, feature list, scroll view and title text. inflate builds
 * R.layout.fragment_purchase_layout and passes it to bind. bind looks up six views in turn and
 * wraps them, together with the ConstraintLayout root, in a new instance only if all six are
 * present. The first missing ID ends the lookups with an exception that names it.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.melteza.mobilesecurity2.R;

public final class FragmentPurchaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonDownloadPurchase;

  @NonNull
  public final MaterialCardView cardViewPurchaseMonthlyPrice;

  /**
   * Typed only as View, so whatever view class carries this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerViewPremiumProtection;

  @NonNull
  public final LinearLayout premiumFeatures;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView textViewPremiumProtectionTitle;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private FragmentPurchaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonDownloadPurchase,
      @NonNull MaterialCardView cardViewPurchaseMonthlyPrice,
      @NonNull View dividerViewPremiumProtection, @NonNull LinearLayout premiumFeatures,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView textViewPremiumProtectionTitle) {
    this.rootView = rootView;
    this.buttonDownloadPurchase = buttonDownloadPurchase;
    this.cardViewPurchaseMonthlyPrice = cardViewPurchaseMonthlyPrice;
    this.dividerViewPremiumProtection = dividerViewPremiumProtection;
    this.premiumFeatures = premiumFeatures;
    this.scrollView = scrollView;
    this.textViewPremiumProtectionTitle = textViewPremiumProtectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and not parent; bind
    // casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_purchase_layout, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_download_purchase;
      MaterialButton buttonDownloadPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadPurchase == null) {
        break missingId;
      }

      id = R.id.card_view_purchase_monthly_price;
      MaterialCardView cardViewPurchaseMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPurchaseMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.divider_view_premium_protection;
      View dividerViewPremiumProtection = ViewBindings.findChildViewById(rootView, id);
      if (dividerViewPremiumProtection == null) {
        break missingId;
      }

      id = R.id.premium_features;
      LinearLayout premiumFeatures = ViewBindings.findChildViewById(rootView, id);
      if (premiumFeatures == null) {
        break missingId;
      }

      // This ID constant comes from the androidx.biometric library's R class, not the app's R. The
      // lookup finds the scroll view only if that value equals the ID the layout gives it.
      id = androidx.biometric.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_premium_protection_title;
      AppCompatTextView textViewPremiumProtectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumProtectionTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new FragmentPurchaseLayoutBinding((ConstraintLayout) rootView,
          buttonDownloadPurchase, cardViewPurchaseMonthlyPrice, dividerViewPremiumProtection,
          premiumFeatures, scrollView, textViewPremiumProtectionTitle);
    }
    // getResourceName yields the full package:id/entry name of the ID that failed, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
