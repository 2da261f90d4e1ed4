/*
 * Wraps a card-shaped list item whose root view has already been inflated elsewhere, since this
 * class offers only bind and no inflate. bind casts the root to MaterialCardView, then looks up
 * five child views by resource id and returns an object holding direct references to all of them.
 * The root serves as both the private root and the public appItem field. If any child is absent,
 * the lookups stop at that id and a NullPointerException naming the resource is thrown.
 */
package de.melteza.appcontrol.databinding;

import de.melteza.mobilesecurity2.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;


public final class AppItemLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView appItem;

  @NonNull
  public final MaterialCheckBox checkboxViewAppItemSelection;

  @NonNull
  public final AppCompatImageView imageViewAppItemIcon;

  @NonNull
  public final AppCompatImageView imageViewAppItemLockBadge;

  @NonNull
  public final MaterialTextView textViewAppItemName;

  @NonNull
  public final MaterialTextView textViewAppItemPackage;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * lookup returned non-null.
   */
  private AppItemLayoutBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView appItem,
      @NonNull MaterialCheckBox checkboxViewAppItemSelection,
      @NonNull AppCompatImageView imageViewAppItemIcon,
      @NonNull AppCompatImageView imageViewAppItemLockBadge,
      @NonNull MaterialTextView textViewAppItemName,
      @NonNull MaterialTextView textViewAppItemPackage) {
    this.rootView = rootView;
    this.appItem = appItem;
    this.checkboxViewAppItemSelection = checkboxViewAppItemSelection;
    this.imageViewAppItemIcon = imageViewAppItemIcon;
    this.imageViewAppItemLockBadge = imageViewAppItemLockBadge;
    this.textViewAppItemName = textViewAppItemName;
    this.textViewAppItemPackage = textViewAppItemPackage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemLayoutBinding bind(@NonNull View rootView) {
    // A root that is not a MaterialCardView fails here with ClassCastException, before any child
    // lookup runs.
    MaterialCardView appItem = (MaterialCardView) rootView;

    // Holds the last id tried, so that after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so falling past the block
    // happens only on failure.
    missingId: {
      id = R.id.checkbox_view_app_item_selection;
      MaterialCheckBox checkboxViewAppItemSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkboxViewAppItemSelection == null) {
        break missingId;
      }

      id = R.id.image_view_app_item_icon;
      AppCompatImageView imageViewAppItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppItemIcon == null) {
        break missingId;
      }

      id = R.id.image_view_app_item_lock_badge;
      AppCompatImageView imageViewAppItemLockBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppItemLockBadge == null) {
        break missingId;
      }

      id = R.id.text_view_app_item_name;
      MaterialTextView textViewAppItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppItemName == null) {
        break missingId;
      }

      id = R.id.text_view_app_item_package;
      MaterialTextView textViewAppItemPackage = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppItemPackage == null) {
        break missingId;
      }

      // The order of the checks decides which id is reported: if both the checkbox and the icon
      // are absent, the checkbox id appears in the message.
      return new AppItemLayoutBinding((MaterialCardView) rootView, appItem,
          checkboxViewAppItemSelection, imageViewAppItemIcon, imageViewAppItemLockBadge,
          textViewAppItemName, textViewAppItemPackage);
    }
    // getResourceName turns the integer id into its "package:type/entry" form, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
