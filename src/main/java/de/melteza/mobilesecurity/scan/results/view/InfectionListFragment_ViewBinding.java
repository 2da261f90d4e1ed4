/*
 * Binds the results RecyclerView into InfectionListFragment and keeps the fragment so unbind can
 * clear that field later. target is nulled first, so a repeated unbind returns at the null check
 * with no effect.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class InfectionListFragment_ViewBinding implements Unbinder {
  private InfectionListFragment target;

  public InfectionListFragment_ViewBinding(InfectionListFragment infectionListFragment, View view) {
    this.target = infectionListFragment;
    infectionListFragment.recyclerView =
        Utils.findRequiredViewAsType(view, R.id.rv_results, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InfectionListFragment target = this.target;
    if (target == null) return;
    this.target = null;
    target.recyclerView = null;
  }
}
