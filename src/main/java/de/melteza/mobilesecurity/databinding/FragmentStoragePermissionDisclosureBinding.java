/*
 * Binds the storage permission disclosure layout: two buttons, an image and two text views under a
 * ConstraintLayout root. inflate builds R.layout.fragment_storage_permission_disclosure and hands
 * the new root to bind, which checks the five IDs in order. It constructs the binding only when
 * all five are found, and otherwise throws with the resource name of the first missing one.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentStoragePermissionDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDisclosureCancel;

  @NonNull
  public final Button btnPermissionSettings;

  @NonNull
  public final ImageView imageViewStorageDisclosure;

  @NonNull
  public final TextView textViewStorageDisclosureDescription;

  @NonNull
  public final TextView textViewStorageDisclosureTitle;

  /**
   * Only bind calls this, after null-checking every view; the two Button and two TextView
   * parameters must keep the order bind uses, or fields would be swapped without any error.
   */
  private FragmentStoragePermissionDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDisclosureCancel, @NonNull Button btnPermissionSettings,
      @NonNull ImageView imageViewStorageDisclosure,
      @NonNull TextView textViewStorageDisclosureDescription,
      @NonNull TextView textViewStorageDisclosureTitle) {
    this.rootView = rootView;
    this.btnDisclosureCancel = btnDisclosureCancel;
    this.btnPermissionSettings = btnPermissionSettings;
    this.imageViewStorageDisclosure = imageViewStorageDisclosure;
    this.textViewStorageDisclosureDescription = textViewStorageDisclosureDescription;
    this.textViewStorageDisclosureTitle = textViewStorageDisclosureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoragePermissionDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root; when attachToParent
    // is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_storage_permission_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoragePermissionDisclosureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id keeps that lookup's ID for the message after the
    // block. If btn_permission_settings is absent, btn_disclosure_cancel passes, the second lookup
    // breaks, and the exception names btn_permission_settings; the image and text views are never
    // searched.
    missingId: {
      id = R.id.btn_disclosure_cancel;
      Button btnDisclosureCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDisclosureCancel == null) {
        break missingId;
      }

      id = R.id.btn_permission_settings;
      Button btnPermissionSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionSettings == null) {
        break missingId;
      }

      id = R.id.image_view_storage_disclosure;
      ImageView imageViewStorageDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStorageDisclosure == null) {
        break missingId;
      }

      id = R.id.text_view_storage_disclosure_description;
      TextView textViewStorageDisclosureDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewStorageDisclosureDescription == null) {
        break missingId;
      }

      id = R.id.text_view_storage_disclosure_title;
      TextView textViewStorageDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStorageDisclosureTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups are non-null; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentStoragePermissionDisclosureBinding((ConstraintLayout) rootView,
          btnDisclosureCancel, btnPermissionSettings, imageViewStorageDisclosure,
          textViewStorageDisclosureDescription, textViewStorageDisclosureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
