/*
 * Populates eight view fields of the periodic-scan settings fragment from its inflated layout.
 * These are the enable switch, the interval row with its title and summary, and the battery-saver
 * and charging switches with their summaries. No listener is set here, so unbind only has to null
 * the same eight fields.
 */
package de.melteza.mobilesecurity.settings.periodicscan.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public class SubSettingsPeriodicScanFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fragment's fields later; unbind sets it to null.
   */
  private SubSettingsPeriodicScanFragment target;

  public SubSettingsPeriodicScanFragment_ViewBinding(SubSettingsPeriodicScanFragment target,
      View source) {
    this.target = target;

    // Each field is assigned from a Utils.c call on source, with the view's layout id, a
    // description string and the expected widget class.
    target.switchPeriodicScan = Utils.c(source, R.id.switch_enable_periodic_scan, "field 'switchPeriodicScan'", SwitchMaterial.class);
    target.layoutIntervalScan = Utils.c(source, R.id.layout_text_interval_scan, "field 'layoutIntervalScan'", LinearLayout.class);
    target.textViewIntervalTitle = Utils.c(source, R.id.text_view_interval_title_scan, "field 'textViewIntervalTitle'", MaterialTextView.class);
    target.textViewIntervalSummaryScan = Utils.c(source, R.id.text_view_interval_summary_scan, "field 'textViewIntervalSummaryScan'", MaterialTextView.class);
    target.switchBatterySaver = Utils.c(source, R.id.switch_battery_saver, "field 'switchBatterySaver'", SwitchMaterial.class);
    target.switchCharging = Utils.c(source, R.id.switch_charging, "field 'switchCharging'", SwitchMaterial.class);
    target.textViewCharging = Utils.c(source, R.id.text_view_charging_summary, "field 'textViewCharging'", MaterialTextView.class);
    target.textViewBattery = Utils.c(source, R.id.text_view_battery_summary, "field 'textViewBattery'", MaterialTextView.class);
  }

  @Override
  public void unbind() {
    SubSettingsPeriodicScanFragment target = this.target;
    // The binding's reference is dropped first, and the fields are then cleared through the local
    // copy.
    this.target = null;

    target.switchPeriodicScan = null;
    target.layoutIntervalScan = null;
    target.textViewIntervalTitle = null;
    target.textViewIntervalSummaryScan = null;
    target.switchBatterySaver = null;
    target.switchCharging = null;
    target.textViewCharging = null;
    target.textViewBattery = null;
  }
}
