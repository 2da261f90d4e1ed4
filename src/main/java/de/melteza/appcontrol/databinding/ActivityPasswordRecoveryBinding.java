/*
 * Holds typed references to the views of the activity_password_recovery layout, so callers avoid
 * repeated findViewById calls. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up each child by id, checks the required ones and passes them all to the
 * private constructor. bind can also be called directly on a view tree that was inflated
 * elsewhere. Each field is set once and never changes, so a binding stays tied to the view tree it
 * was built from.
 */
package de.melteza.appcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.melteza.appcontrol.R;

public final class ActivityPasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewErrorSign;

  @NonNull
  public final AppCompatImageView imageViewPasswordRecoveryLogo;

  /**
   * This is the same object as rootView: bind fills it with the root cast to ConstraintLayout, not
   * with a child lookup.
   */
  @NonNull
  public final ConstraintLayout layoutPasswordRecovery;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it. A tree lacking
   * linear_error still binds, so callers must test this field before using it.
   */
  @Nullable
  public final ConstraintLayout linearError;

  @NonNull
  public final MaterialTextView textViewMessage;

  @NonNull
  public final AppCompatTextView textViewPasswordRecoveryGdata;

  private ActivityPasswordRecoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewErrorSign,
      @NonNull AppCompatImageView imageViewPasswordRecoveryLogo,
      @NonNull ConstraintLayout layoutPasswordRecovery, @Nullable ConstraintLayout linearError,
      @NonNull MaterialTextView textViewMessage,
      @NonNull AppCompatTextView textViewPasswordRecoveryGdata) {
    this.rootView = rootView;
    this.imageViewErrorSign = imageViewErrorSign;
    this.imageViewPasswordRecoveryLogo = imageViewPasswordRecoveryLogo;
    this.layoutPasswordRecovery = layoutPasswordRecovery;
    this.linearError = linearError;
    this.textViewMessage = textViewMessage;
    this.textViewPasswordRecoveryGdata = textViewPasswordRecoveryGdata;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params for the root can be built from it, but attaching
    // is always false here and is done by hand below. A true attachToParent with a null parent
    // fails on addView.
    View root = inflater.inflate(R.layout.activity_password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.image_view_error_sign;
      AppCompatImageView imageViewErrorSign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewErrorSign == null) {
        break missingId;
      }

      id = R.id.image_view_password_recovery_logo;
      AppCompatImageView imageViewPasswordRecoveryLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPasswordRecoveryLogo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException before
      // any binding is built.
      ConstraintLayout layoutPasswordRecovery = (ConstraintLayout) rootView;

      id = R.id.linear_error;
      ConstraintLayout linearError = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_view_message;
      MaterialTextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.text_view_password_recovery_gdata;
      AppCompatTextView textViewPasswordRecoveryGdata = ViewBindings.findChildViewById(rootView, id);
      if (textViewPasswordRecoveryGdata == null) {
        break missingId;
      }

      return new ActivityPasswordRecoveryBinding((ConstraintLayout) rootView, imageViewErrorSign,
          imageViewPasswordRecoveryLogo, layoutPasswordRecovery, linearError, textViewMessage,
          textViewPasswordRecoveryGdata);
    }
    // Reached only after a break. The id of the first absent required view becomes its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
