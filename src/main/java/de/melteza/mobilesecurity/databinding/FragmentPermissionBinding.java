/*
 * Inflates and binds a permission screen whose RelativeLayout root holds a request button, a
 * button bar container and a body text view. inflate inflates without attaching, adds the view to
 * the parent only when asked, then binds it. bind looks up the three children in order and throws
 * naming the first one missing.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button permissionButtonRequest;

  @NonNull
  public final RelativeLayout permissionLinearlayoutButtonbar;

  @NonNull
  public final AppCompatTextView permissionTextviewBody;

  private FragmentPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button permissionButtonRequest,
      @NonNull RelativeLayout permissionLinearlayoutButtonbar,
      @NonNull AppCompatTextView permissionTextviewBody) {
    this.rootView = rootView;
    this.permissionButtonRequest = permissionButtonRequest;
    this.permissionLinearlayoutButtonbar = permissionLinearlayoutButtonbar;
    this.permissionTextviewBody = permissionTextviewBody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root rather than the parent, so bind gets the view it
    // expects. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID, which the code after the labelled block turns into a resource
    // name for the error message.
    int id;
    missingId: {
      id = R.id.permission_button_request;
      Button permissionButtonRequest = ViewBindings.findChildViewById(rootView, id);
      if (permissionButtonRequest == null) {
        break missingId;
      }

      id = R.id.permission_linearlayout_buttonbar;
      // This bar is typed as a RelativeLayout, so the layout must declare that ID on a
      // RelativeLayout or a subclass of it.
      RelativeLayout permissionLinearlayoutButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (permissionLinearlayoutButtonbar == null) {
        break missingId;
      }

      id = R.id.permission_textview_body;
      AppCompatTextView permissionTextviewBody = ViewBindings.findChildViewById(rootView, id);
      if (permissionTextviewBody == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after all three children were
      // found; any other root type throws ClassCastException.
      return new FragmentPermissionBinding((RelativeLayout) rootView, permissionButtonRequest,
          permissionLinearlayoutButtonbar, permissionTextviewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the request button and the bar exist but the body text does not, id holds
    // permission_textview_body, and the message ends with that entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
