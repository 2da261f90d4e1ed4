/*
 * Holds typed references to the views of the fragment_multi_permission layout: a scroll view root,
 * four permission buttons, four matching images, four description texts, a title, a disclosure
 * icon and an inner ConstraintLayout. An instance is obtained either by inflating the layout
 * through one of the inflate overloads or by handing an existing root to bind. Both inflate
 * overloads end in bind, which checks fifteen ids one after another and builds the instance only
 * when every one is found. Once constructed, the instance does no further lookups and only exposes
 * the views through final fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;


public final class FragmentMultiPermissionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to NestedScrollView; getRoot returns it as the single view to
   * place on screen.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonFirstPermission;

  @NonNull
  public final MaterialButton buttonFourthPermission;

  @NonNull
  public final MaterialButton buttonSecondPermission;

  @NonNull
  public final MaterialButton buttonThirdPermission;

  /**
   * Required like every other field: bind throws instead of constructing an instance when this id
   * cannot be found under the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDisclosureFragment;

  @NonNull
  public final AppCompatImageView imageViewDisclosureIcon;

  @NonNull
  public final ImageView imageViewFirstPermission;

  @NonNull
  public final ImageView imageViewFourthPermission;

  @NonNull
  public final ImageView imageViewSecondPermission;

  @NonNull
  public final ImageView imageViewThirdPermission;

  @NonNull
  public final MaterialTextView textViewDescription;

  @NonNull
  public final MaterialTextView textViewDescription2;

  @NonNull
  public final MaterialTextView textViewDescription3;

  @NonNull
  public final MaterialTextView textViewDescription4;

  @NonNull
  public final MaterialTextView textViewTitle;

  /**
   * Private, so only bind builds instances and all sixteen references are non-null. Parameters
   * follow the alphabetical order of the field names, which is also the order in which bind looks
   * them up.
   */
  private FragmentMultiPermissionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonFirstPermission, @NonNull MaterialButton buttonFourthPermission,
      @NonNull MaterialButton buttonSecondPermission, @NonNull MaterialButton buttonThirdPermission,
      @NonNull ConstraintLayout constraintLayoutDisclosureFragment,
      @NonNull AppCompatImageView imageViewDisclosureIcon, @NonNull ImageView imageViewFirstPermission,
      @NonNull ImageView imageViewFourthPermission, @NonNull ImageView imageViewSecondPermission,
      @NonNull ImageView imageViewThirdPermission, @NonNull MaterialTextView textViewDescription,
      @NonNull MaterialTextView textViewDescription2, @NonNull MaterialTextView textViewDescription3,
      @NonNull MaterialTextView textViewDescription4, @NonNull MaterialTextView textViewTitle) {
    this.rootView = rootView;
    this.buttonFirstPermission = buttonFirstPermission;
    this.buttonFourthPermission = buttonFourthPermission;
    this.buttonSecondPermission = buttonSecondPermission;
    this.buttonThirdPermission = buttonThirdPermission;
    this.constraintLayoutDisclosureFragment = constraintLayoutDisclosureFragment;
    this.imageViewDisclosureIcon = imageViewDisclosureIcon;
    this.imageViewFirstPermission = imageViewFirstPermission;
    this.imageViewFourthPermission = imageViewFourthPermission;
    this.imageViewSecondPermission = imageViewSecondPermission;
    this.imageViewThirdPermission = imageViewThirdPermission;
    this.textViewDescription = textViewDescription;
    this.textViewDescription2 = textViewDescription2;
    this.textViewDescription3 = textViewDescription3;
    this.textViewDescription4 = textViewDescription4;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout params and is returned
   * unattached.
   */
  @NonNull
  public static FragmentMultiPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false so LayoutInflater returns the layout's
   * own root rather than the parent; attaching happens afterwards through addView. A true
   * attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentMultiPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical field order (first, fourth, second, third), so if the second and
   * fourth buttons are both missing, the exception names button_fourth_permission, the one checked
   * earlier.
   */
  @NonNull
  public static FragmentMultiPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_first_permission;
      MaterialButton buttonFirstPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirstPermission == null) {
        break missingId;
      }

      id = R.id.button_fourth_permission;
      MaterialButton buttonFourthPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourthPermission == null) {
        break missingId;
      }

      id = R.id.button_second_permission;
      MaterialButton buttonSecondPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondPermission == null) {
        break missingId;
      }

      id = R.id.button_third_permission;
      MaterialButton buttonThirdPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonThirdPermission == null) {
        break missingId;
      }

      // Checked as a descendant of rootView like the widgets, so the inner layout must carry this
      // id for binding to succeed.
      id = R.id.constraint_layout_disclosure_fragment;
      ConstraintLayout constraintLayoutDisclosureFragment = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDisclosureFragment == null) {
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

      id = R.id.image_view_fourth_permission;
      ImageView imageViewFourthPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFourthPermission == null) {
        break missingId;
      }

      id = R.id.image_view_second_permission;
      ImageView imageViewSecondPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSecondPermission == null) {
        break missingId;
      }

      id = R.id.image_view_third_permission;
      ImageView imageViewThirdPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThirdPermission == null) {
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

      id = R.id.text_view_description3;
      MaterialTextView textViewDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription3 == null) {
        break missingId;
      }

      id = R.id.text_view_description4;
      MaterialTextView textViewDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription4 == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups returned views; the cast requires the layout's root to
      // be a NestedScrollView and would throw ClassCastException for any other root type.
      return new FragmentMultiPermissionBinding((NestedScrollView) rootView, buttonFirstPermission,
          buttonFourthPermission, buttonSecondPermission, buttonThirdPermission,
          constraintLayoutDisclosureFragment, imageViewDisclosureIcon, imageViewFirstPermission,
          imageViewFourthPermission, imageViewSecondPermission, imageViewThirdPermission,
          textViewDescription, textViewDescription2, textViewDescription3, textViewDescription4,
          textViewTitle);
    }
    // id was last set to the lookup that returned null, so getResourceName yields the name of
    // exactly that view. Throwing here means no caller ever receives a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
