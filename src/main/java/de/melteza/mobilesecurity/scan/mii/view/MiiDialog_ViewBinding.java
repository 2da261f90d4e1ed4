/*
 * Looks up the do-not-show-again container, its checkbox and the title text in the root view and
 * assigns them to the MiiDialog fields. cvDoNotShowAgain comes from the untyped lookup and is
 * stored as a plain View, while the other two are cast-checked. unbind does nothing, so the fields
 * stay set.
 */
package de.melteza.mobilesecurity.scan.mii.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public class MiiDialog_ViewBinding implements Unbinder {
  public MiiDialog_ViewBinding(MiiDialog miiDialog, View view) {
    miiDialog.cvDoNotShowAgain =
        Utils.findRequiredView(view, R.id.cv_do_not_show_again, "field 'cvDoNotShowAgain'");
    miiDialog.cbDoNotShowAgain =
        Utils.findRequiredViewAsType(view, R.id.cb_do_not_show_again, "field 'cbDoNotShowAgain'", MaterialCheckBox.class);
    miiDialog.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", MaterialTextView.class);
  }

  @Override
  public void unbind() {
  }
}
