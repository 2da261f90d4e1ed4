package de.melteza.mobilesecurity.scan.sideload.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity.scan.scanbutton.ScanButton;
import de.melteza.mobilesecurity2.R;

/**
 * Binds the scan button; the layout must hold btn_scan as a ScanButton.
 */
public class SideloadFragment_ViewBinding implements Unbinder {
  public SideloadFragment_ViewBinding(SideloadFragment sideloadFragment, View view) {
    sideloadFragment.scanButton = Utils.findRequiredViewAsType(view, R.id.btn_scan, "field 'scanButton'", ScanButton.class);
  }
}
