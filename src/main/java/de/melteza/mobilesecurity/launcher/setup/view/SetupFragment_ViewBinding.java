/*
 * Binds the three setup switches from the root view into the SetupFragment fields and keeps the
 * fragment in target so that unbind can clear them later. unbind nulls target before the switch
 * fields, so a second call finds target null and returns without touching anything.
 */
package de.melteza.mobilesecurity.launcher.setup.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.melteza.mobilesecurity2.R;

public class SetupFragment_ViewBinding implements Unbinder {
  private SetupFragment target;

  public SetupFragment_ViewBinding(SetupFragment setupFragment, View view) {
    this.target = setupFragment;
    // Each switch must be a SwitchMaterial in the layout, or the type check in the lookup fails
    // and the constructor throws.
    setupFragment.switchOnInstallScan =
        Utils.findRequiredViewAsType(view, R.id.switch_on_install_scan, "field 'switchOnInstallScan'", SwitchMaterial.class);
    setupFragment.switchPeriodicScan =
        Utils.findRequiredViewAsType(view, R.id.switch_periodic_scan, "field 'switchPeriodicScan'", SwitchMaterial.class);
    setupFragment.switchSignaturesUpdate =
        Utils.findRequiredViewAsType(
            view,
            R.id.switch_signatures_update_scan,
            "field 'switchSignaturesUpdate'",
            SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    SetupFragment target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.switchOnInstallScan = null;
    target.switchPeriodicScan = null;
    target.switchSignaturesUpdate = null;
  }
}
