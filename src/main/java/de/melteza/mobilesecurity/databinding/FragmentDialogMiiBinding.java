/*
 * Inflates and binds a dialog layout with a title, content text, accept and deny buttons, and a
 * "do not show again" checkbox with its label and container. inflate always inflates without
 * attaching, adds the result to the parent only on request, then hands it to bind. bind resolves
 * the seven children in a fixed order and throws naming the first one missing.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentDialogMiiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDeny;

  @NonNull
  public final CheckBox cbDoNotShowAgain;

  @NonNull
  public final ConstraintLayout cvDoNotShowAgain;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDoNotShowAgain;

  @NonNull
  public final TextView tvTitle;

  private FragmentDialogMiiBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnDeny, @NonNull CheckBox cbDoNotShowAgain,
      @NonNull ConstraintLayout cvDoNotShowAgain, @NonNull TextView tvContent,
      @NonNull TextView tvDoNotShowAgain, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDeny = btnDeny;
    this.cbDoNotShowAgain = cbDoNotShowAgain;
    this.cvDoNotShowAgain = cvDoNotShowAgain;
    this.tvContent = tvContent;
    this.tvDoNotShowAgain = tvDoNotShowAgain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which is
    // what bind needs. If attachToParent is true but parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_mii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child is reported even when the view was
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMiiBinding bind(@NonNull View rootView) {
    // Lookups run in the order btn_accept, btn_deny, cb_do_not_show_again, cv_do_not_show_again,
    // tv_content, tv_do_not_show_again, tv_title; the first null one ends the block, and its ID
    // stays here.
    int id;
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      Button btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.cb_do_not_show_again;
      CheckBox cbDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.cv_do_not_show_again;
      // The container is itself a ConstraintLayout child, found by ID like the other views and
      // distinct from the root.
      ConstraintLayout cvDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cvDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_do_not_show_again;
      TextView tvDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Unlike the footer bindings, the root is cast only here. A root that is not a
      // ConstraintLayout throws ClassCastException after all seven lookups have succeeded.
      return new FragmentDialogMiiBinding((ConstraintLayout) rootView, btnAccept, btnDeny,
          cbDoNotShowAgain, cvDoNotShowAgain, tvContent, tvDoNotShowAgain, tvTitle);
    }
    // Example: if only the checkbox is missing, the earlier two lookups pass, id holds
    // cb_do_not_show_again, and the message ends with "id/cb_do_not_show_again".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
