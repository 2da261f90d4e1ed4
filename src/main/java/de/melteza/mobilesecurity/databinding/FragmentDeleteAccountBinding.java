/*
 * Binds the account-deletion layout, a scroll view holding a title, a message, a confirm checkbox
 * and an accept button, to typed fields. inflate creates the layout and hands its root to bind.
 * bind looks up each child and builds the binding only if every one is found; otherwise it throws
 * and names the missing id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

/**
 * Fields are final and set only by the private constructor that bind calls after its checks, so
 * each one is non-null.
 */
public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAcceptDeletion;

  @NonNull
  public final MaterialCheckBox checkboxAcceptDeletion;

  @NonNull
  public final MaterialTextView textViewMessage;

  @NonNull
  public final MaterialTextView textViewTitle;

  private FragmentDeleteAccountBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAcceptDeletion, @NonNull MaterialCheckBox checkboxAcceptDeletion,
      @NonNull MaterialTextView textViewMessage, @NonNull MaterialTextView textViewTitle) {
    this.rootView = rootView;
    this.btnAcceptDeletion = btnAcceptDeletion;
    this.checkboxAcceptDeletion = checkboxAcceptDeletion;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent only when attachToParent is true, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The first failed lookup breaks out with id still set to that view's id, skipping the
    // constructor.
    missingId: {
      id = R.id.btn_accept_deletion;
      MaterialButton btnAcceptDeletion = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptDeletion == null) {
        break missingId;
      }

      id = R.id.checkbox_accept_deletion;
      MaterialCheckBox checkboxAcceptDeletion = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAcceptDeletion == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      MaterialTextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentDeleteAccountBinding((ScrollView) rootView, btnAcceptDeletion,
          checkboxAcceptDeletion, textViewMessage, textViewTitle);
    }
    // Converts the failing id into its resource name so the exception message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
