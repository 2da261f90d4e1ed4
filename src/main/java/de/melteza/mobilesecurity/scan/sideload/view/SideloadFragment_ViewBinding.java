/*
 * Binds the scan button into SideloadFragment.scanButton and keeps the fragment so that unbind can
 * clear that field later. target is nulled first, so a repeated unbind call returns early without
 * touching the fragment.
 */
package de.melteza.mobilesecurity.scan.sideload.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity.scan.scanbutton.ScanButton;
import de.melteza.mobilesecurity2.R;

public class SideloadFragment_ViewBinding implements Unbinder {
  private SideloadFragment target;

  public SideloadFragment_ViewBinding(SideloadFragment sideloadFragment, View view) {
    this.target = sideloadFragment;
    sideloadFragment.scanButton = Utils.findRequiredViewAsType(view, R.id.btn_scan, "field 'scanButton'", ScanButton.class);
  }

  @Override
  public void unbind() {
    SideloadFragment target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.scanButton = null;
  }
}
