/*
 * Holds typed references to the views of the fragment_double_permission layout: a scroll view
 * root, two permission buttons with their images, a disclosure icon, a title and two description
 * texts. Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated root to bind. Both inflate overloads end in bind, which looks each view up by id and
 * builds an instance only when all eight children are present. After construction the instance
 * keeps the views in final fields and does no further lookups.
 */
package de.melteza.mobile.alib_permissions.databinding;

import de.melteza.mobile.alib_permissions.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;


public final class FragmentDoublePermissionBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to NestedScrollView; getRoot returns it so a
   * caller can place the whole layout at once.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonFirstPermission;

  @NonNull
  public final MaterialButton buttonSecondPermission;

  @NonNull
  public final AppCompatImageView imageViewDisclosureIcon;

  @NonNull
  public final ImageView imageViewFirstPermission;

  @NonNull
  public final ImageView imageViewSecondPermission;

  @NonNull
  public final MaterialTextView textViewDescription;

  @NonNull
  public final MaterialTextView textViewDescription2;

  @NonNull
  public final MaterialTextView textViewTitle;

  /**
   * Private, so bind is the only way in, and every instance therefore holds all nine views
   * non-null.
   */
  private FragmentDoublePermissionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonFirstPermission, @NonNull MaterialButton buttonSecondPermission,
      @NonNull AppCompatImageView imageViewDisclosureIcon, @NonNull ImageView imageViewFirstPermission,
      @NonNull ImageView imageViewSecondPermission, @NonNull MaterialTextView textViewDescription,
      @NonNull MaterialTextView textViewDescription2, @NonNull MaterialTextView textViewTitle) {
    this.rootView = rootView;
    this.buttonFirstPermission = buttonFirstPermission;
    this.buttonSecondPermission = buttonSecondPermission;
    this.imageViewDisclosureIcon = imageViewDisclosureIcon;
    this.imageViewFirstPermission = imageViewFirstPermission;
    this.imageViewSecondPermission = imageViewSecondPermission;
    this.textViewDescription = textViewDescription;
    this.textViewDescription2 = textViewDescription2;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and comes back
   * detached.
   */
  @NonNull
  public static FragmentDoublePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes LayoutInflater return the inflated root itself rather
   * than the parent, which is the view bind must receive; attaching is then done by hand. When
   * attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static FragmentDoublePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_double_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are resolved under rootView in the order of the fields above, and the first one not found
   * ends the search, so a layout missing both buttons reports only button_first_permission.
   */
  @NonNull
  public static FragmentDoublePermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_first_permission;
      MaterialButton buttonFirstPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirstPermission == null) {
        break missingId;
      }

      id = R.id.button_second_permission;
      MaterialButton buttonSecondPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondPermission == null) {
        break missingId;
      }

      id = R.id.image_view_disclosure_icon;
      AppCompatImageView imageViewDisclosureIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisclosureIcon == null) {
        break missingId;
      }

      id = R.id.image_view_first_permission;
      ImageView imageViewFirstPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFirstPermission == null) {
        break missingId;
      }

      id = R.id.image_view_second_permission;
      ImageView imageViewSecondPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSecondPermission == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      MaterialTextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_description2;
      MaterialTextView textViewDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription2 == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast expects the layout's root to be a
      // NestedScrollView and throws ClassCastException otherwise.
      return new FragmentDoublePermissionBinding((NestedScrollView) rootView, buttonFirstPermission,
          buttonSecondPermission, imageViewDisclosureIcon, imageViewFirstPermission,
          imageViewSecondPermission, textViewDescription, textViewDescription2, textViewTitle);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName turns it
    // into a readable name, for example one ending in button_second_permission when only the
    // second button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
