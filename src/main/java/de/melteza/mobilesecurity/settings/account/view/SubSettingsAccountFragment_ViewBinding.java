/*
 * Connects the upgrade-to-premium button in a fragment's layout to the fragment's
 * onUpgradeToPremiumClicked handler, and removes that connection again in unbind.
 */
package de.melteza.mobilesecurity.settings.account.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class SubSettingsAccountFragment_ViewBinding implements Unbinder {
  private SubSettingsAccountFragment target;

  private View viewUpgradeToPremium;

  public SubSettingsAccountFragment_ViewBinding(final SubSettingsAccountFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the string names the binding in that
    // error.
    view = Utils.findRequiredView(source, R.id.button_settings_account_upgrade_to_premium, "method 'onUpgradeToPremiumClicked'");
    viewUpgradeToPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeToPremiumClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind returns here without effect.
    if (target == null) {
      return;
    }
    this.target = null;

    // The listener holds the fragment, so it is cleared as well.
    viewUpgradeToPremium.setOnClickListener(null);
    viewUpgradeToPremium = null;
  }
}
