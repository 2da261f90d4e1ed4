/*
 * Binds the views of the permission disclosure layout. inflate creates the layout and passes its
 * root to bind, which looks up the five required child views by id. bind then returns an object
 * holding those views and the root ConstraintLayout. If any child is missing, the lookup stops at
 * that view and throws NullPointerException naming its resource. The fields are public final, so
 * callers reach the views directly once bind has succeeded.
 */
package de.melteza.antitheft.databinding;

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

public final class FragmentPermissionDisclosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPermissionDisclouserCancel;

  @NonNull
  public final Button btnPermissionDisclouserRequestPermission;

  @NonNull
  public final ImageView imageViewPermissionDisclouserRequest;

  @NonNull
  public final TextView textViewPermissionDisclouserRequestDescription;

  @NonNull
  public final TextView textViewPermissionDisclouserRequestTitle;

  /**
   * Private, so instances only come from bind, which has already checked every view for null.
   */
  private FragmentPermissionDisclosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPermissionDisclouserCancel,
      @NonNull Button btnPermissionDisclouserRequestPermission,
      @NonNull ImageView imageViewPermissionDisclouserRequest,
      @NonNull TextView textViewPermissionDisclouserRequestDescription,
      @NonNull TextView textViewPermissionDisclouserRequestTitle) {
    this.rootView = rootView;
    this.btnPermissionDisclouserCancel = btnPermissionDisclouserCancel;
    this.btnPermissionDisclouserRequestPermission = btnPermissionDisclouserRequestPermission;
    this.imageViewPermissionDisclouserRequest = imageViewPermissionDisclouserRequest;
    this.textViewPermissionDisclouserRequestDescription = textViewPermissionDisclouserRequestDescription;
    this.textViewPermissionDisclouserRequestTitle = textViewPermissionDisclouserRequestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the parent only supplies layout parameters. Attaching
    // is done by hand below, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_permission_disclosure, parent, false);
    if (attachToParent) {
      // Despite @Nullable, parent must be non-null when attachToParent is true, or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionDisclosureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each break skips the return below and reaches the throw with id still holding the lookup
    // that failed.
    missingId: {
      // id is assigned before every lookup, so a failed search leaves it set to the missing view.
      // For example, if the image view is absent, the second break leaves id at the image view id,
      // and that name ends up in the message.
      id = R.id.btn_permission_disclouser_cancel;
      Button btnPermissionDisclouserCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionDisclouserCancel == null) {
        break missingId;
      }

      id = R.id.btn_permission_disclouser_request_permission;
      Button btnPermissionDisclouserRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionDisclouserRequestPermission == null) {
        break missingId;
      }

      id = R.id.image_view_permission_disclouser_request;
      ImageView imageViewPermissionDisclouserRequest = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPermissionDisclouserRequest == null) {
        break missingId;
      }

      id = R.id.text_view_permission_disclouser_request_description;
      TextView textViewPermissionDisclouserRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionDisclouserRequestDescription == null) {
        break missingId;
      }

      id = R.id.text_view_permission_disclouser_request_title;
      TextView textViewPermissionDisclouserRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionDisclouserRequestTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentPermissionDisclosureBinding((ConstraintLayout) rootView,
          btnPermissionDisclouserCancel, btnPermissionDisclouserRequestPermission,
          imageViewPermissionDisclouserRequest, textViewPermissionDisclouserRequestDescription,
          textViewPermissionDisclouserRequestTitle);
    }
    // getResourceName yields the full package:type/entry form, so the message names exactly which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
