/*
 * Binds the permission body text into PermissionFragment and wires the request button so that a
 * tap calls the fragment's onOkClick. The listener is a DebouncingOnClickListener, so a quick
 * burst of taps triggers onOkClick only once.
 */
package de.melteza.mobilesecurity.permission.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class PermissionFragment_ViewBinding implements Unbinder {
  private PermissionFragment target;

  public PermissionFragment_ViewBinding(PermissionFragment permissionFragment, View view) {
    this.target = permissionFragment;
    View view2;
    permissionFragment.tvBody =
        Utils.findRequiredViewAsType(view, R.id.permission_textview_body, "field 'tvBody'", AppCompatTextView.class);
    // The button gets no field; it is looked up only to attach the listener, and the description
    // names the target method for the error if it is missing.
    view2 =
        Utils.findRequiredView(view, R.id.permission_button_request, "method 'onOkClick'");
    view2.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            permissionFragment.onOkClick();
          }
        });
  }

  @Override
  public void unbind() {
    // The null check makes a repeated unbind call do nothing.
    if (target != null) {
      target.tvBody = null;
      target = null;
    }
  }
}
