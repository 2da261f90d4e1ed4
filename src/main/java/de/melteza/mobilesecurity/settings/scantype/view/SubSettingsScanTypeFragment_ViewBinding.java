/*
 * Populates the scan-type fragment's radio group and info text from its inflated layout, and nulls
 * both fields in unbind.
 */
package de.melteza.mobilesecurity.settings.scantype.view;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class SubSettingsScanTypeFragment_ViewBinding implements Unbinder {
  private SubSettingsScanTypeFragment target;

  public SubSettingsScanTypeFragment_ViewBinding(SubSettingsScanTypeFragment target,
      View source) {
    this.target = target;

    target.radioGroup = Utils.c(source, R.id.settings_scan_type_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.info = Utils.c(source, R.id.settings_scan_type_info, "field 'info'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SubSettingsScanTypeFragment target = this.target;
    // The local copy lets the fields be cleared after the binding has dropped its own reference to
    // the fragment.
    this.target = null;

    target.radioGroup = null;
    target.info = null;
  }
}
