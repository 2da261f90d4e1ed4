/*
 * Binds the premium features list into PurchaseFragment and wires the purchase button to
 * onPurchaseClicked through a debouncing listener. The button is kept in viewPurchase so unbind
 * can detach its listener. unbind clears target first, then the list field, the listener and the
 * stored button; any later call returns at the null check.
 */
package de.melteza.mobilesecurity.purchase.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
  private PurchaseFragment target;

  private View viewPurchase;

  public PurchaseFragment_ViewBinding(PurchaseFragment purchaseFragment, View view) {
    this.target = purchaseFragment;
    View view2;
    purchaseFragment.recyclerViewPremiumFeatures =
        Utils.findRequiredViewAsType(
            view,
            R.id.recycler_view_premium_features,
            "field 'recyclerViewPremiumFeatures'",
            RecyclerView.class);
    view2 =
        Utils.findRequiredView(view, R.id.button_download_purchase, "method 'onPurchaseClicked'");
    // The fragment has no field for this button, so keeping it here is the only way unbind can
    // reach it again.
    viewPurchase = view2;
    view2.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            purchaseFragment.onPurchaseClicked();
          }
        });
  }

  @Override
  public void unbind() {
    PurchaseFragment target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.recyclerViewPremiumFeatures = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    viewPurchase.setOnClickListener(null);
    viewPurchase = null;
  }
}
