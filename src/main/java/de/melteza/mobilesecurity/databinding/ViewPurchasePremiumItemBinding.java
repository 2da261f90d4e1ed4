/*
 * Binds the view_purchase_premium_item layout, a row with an icon, a title and a description
 * placed against a guideline. Both inflate overloads end in bind: the short one inflates with no
 * parent, and the long one takes an optional parent and an attach flag. bind resolves the four
 * children by id in a fixed order and throws a NullPointerException naming the first one absent,
 * so a returned binding never has a null field.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class ViewPurchasePremiumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelinePremiumFeatureItem;

  @NonNull
  public final AppCompatImageView imageViewPremiumFeatureIcon;

  @NonNull
  public final MaterialTextView textViewPremiumFeatureDescription;

  @NonNull
  public final MaterialTextView textViewPremiumFeatureTitle;

  private ViewPurchasePremiumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelinePremiumFeatureItem,
      @NonNull AppCompatImageView imageViewPremiumFeatureIcon,
      @NonNull MaterialTextView textViewPremiumFeatureDescription,
      @NonNull MaterialTextView textViewPremiumFeatureTitle) {
    this.rootView = rootView;
    this.guidelinePremiumFeatureItem = guidelinePremiumFeatureItem;
    this.imageViewPremiumFeatureIcon = imageViewPremiumFeatureIcon;
    this.textViewPremiumFeatureDescription = textViewPremiumFeatureDescription;
    this.textViewPremiumFeatureTitle = textViewPremiumFeatureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchasePremiumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout_* attributes are not applied; false is needed because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchasePremiumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below, so bind always gets
    // the root before it is attached.
    View root = inflater.inflate(R.layout.view_purchase_premium_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchasePremiumItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guideline is required as well, so a layout without it fails at this first check,
      // before the image or text views are looked up.
      id = R.id.guideline_premium_feature_item;
      Guideline guidelinePremiumFeatureItem = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePremiumFeatureItem == null) {
        break missingId;
      }

      id = R.id.image_view_premium_feature_icon;
      AppCompatImageView imageViewPremiumFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPremiumFeatureIcon == null) {
        break missingId;
      }

      id = R.id.text_view_premium_feature_description;
      MaterialTextView textViewPremiumFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumFeatureDescription == null) {
        break missingId;
      }

      id = R.id.text_view_premium_feature_title;
      MaterialTextView textViewPremiumFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumFeatureTitle == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top element; any other type throws
      // ClassCastException here.
      return new ViewPurchasePremiumItemBinding((ConstraintLayout) rootView,
          guidelinePremiumFeatureItem, imageViewPremiumFeatureIcon,
          textViewPremiumFeatureDescription, textViewPremiumFeatureTitle);
    }
    // id names the view whose lookup failed, for example the title id when the first three views
    // were found and only the title was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
