/*
 * Binds the three child views of one layout rooted in a ConstraintLayout: a button, a text input
 * layout and a text view. inflate creates the tree and hands it to bind, which finds each view by
 * id and returns an instance only if all three exist; otherwise it throws, naming the first
 * missing id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDebugAppControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSendRecoveryMail;

  @NonNull
  public final TextInputLayout textInputLayoutRecoveryEmail;

  @NonNull
  public final MaterialTextView tvDebugRecoveryMail;

  private FragmentDebugAppControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSendRecoveryMail,
      @NonNull TextInputLayout textInputLayoutRecoveryEmail,
      @NonNull MaterialTextView tvDebugRecoveryMail) {
    this.rootView = rootView;
    this.btnSendRecoveryMail = btnSendRecoveryMail;
    this.textInputLayoutRecoveryEmail = textInputLayoutRecoveryEmail;
    this.tvDebugRecoveryMail = tvDebugRecoveryMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugAppControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand below, so parent only supplies layout
    // params unless attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_debug_app_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugAppControlBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported. If both btn_send_recovery_mail and
      // tv_debug_recovery_mail are missing, the search stops at the first and only that one is
      // named.
      id = R.id.btn_send_recovery_mail;
      MaterialButton btnSendRecoveryMail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRecoveryMail == null) {
        break missingId;
      }

      id = R.id.text_input_layout_recovery_email;
      TextInputLayout textInputLayoutRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutRecoveryEmail == null) {
        break missingId;
      }

      id = R.id.tv_debug_recovery_mail;
      MaterialTextView tvDebugRecoveryMail = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugRecoveryMail == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // even though every child was found.
      return new FragmentDebugAppControlBinding((ConstraintLayout) rootView, btnSendRecoveryMail,
          textInputLayoutRecoveryEmail, tvDebugRecoveryMail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
