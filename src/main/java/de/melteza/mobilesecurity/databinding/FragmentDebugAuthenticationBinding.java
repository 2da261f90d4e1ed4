/*
 * Binds five child views of a ConstraintLayout-rooted layout: a text view, a button, an image
 * view, a text input layout and a text input field. Instances come only from bind, called directly
 * or through inflate. bind checks each id in turn, so a returned binding has every field set, and
 * a layout lacking any of them yields a NullPointerException naming the first missing id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDebugAuthenticationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView authDescription;

  @NonNull
  public final MaterialButton btnConfirmPassword;

  @NonNull
  public final ImageView imageViewDebugAuth;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextInputEditText inputPassword;

  /**
   * Only stores references; the null checks happen in bind before this is reached.
   */
  private FragmentDebugAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView authDescription, @NonNull MaterialButton btnConfirmPassword,
      @NonNull ImageView imageViewDebugAuth, @NonNull TextInputLayout inputLayoutPassword,
      @NonNull TextInputEditText inputPassword) {
    this.rootView = rootView;
    this.authDescription = authDescription;
    this.btnConfirmPassword = btnConfirmPassword;
    this.imageViewDebugAuth = imageViewDebugAuth;
    this.inputLayoutPassword = inputLayoutPassword;
    this.inputPassword = inputPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachToParent is handled below, and when
    // it is true parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_debug_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugAuthenticationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.auth_description;
      MaterialTextView authDescription = ViewBindings.findChildViewById(rootView, id);
      if (authDescription == null) {
        break missingId;
      }

      id = R.id.btn_confirm_password;
      MaterialButton btnConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPassword == null) {
        break missingId;
      }

      id = R.id.image_view_debug_auth;
      ImageView imageViewDebugAuth = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDebugAuth == null) {
        break missingId;
      }

      // The text input field is looked up on its own after its layout, so its id is checked
      // separately even if it sits inside that layout in the tree.
      id = R.id.input_layout_password;
      TextInputLayout inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentDebugAuthenticationBinding((ConstraintLayout) rootView, authDescription,
          btnConfirmPassword, imageViewDebugAuth, inputLayoutPassword, inputPassword);
    }
    // For an id unknown to these resources, getResourceName itself throws
    // Resources.NotFoundException instead of producing the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
