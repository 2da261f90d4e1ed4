/*
 * Resolves each widget of one infection result row from that row's root view and stores it,
 * type-checked, in the matching InfectionViewHolder field. Lookups happen only in this
 * constructor, so the holder's fields are set once and reused for as long as the holder lives. Any
 * ID absent from the row layout, or bound to a different widget class, makes construction throw.
 * unbind is empty, so nothing is cleared.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public class InfectionViewHolder_ViewBinding implements Unbinder {
  public InfectionViewHolder_ViewBinding(InfectionViewHolder infectionViewHolder, View view) {
    infectionViewHolder.cardView =
        Utils.findRequiredViewAsType(view, R.id.cardview, "field 'cardView'", MaterialCardView.class);
    // The icon ID is taken from the com.github.appintro R class rather than the app's own; the row
    // layout must carry that same ID for the lookup to find it.
    infectionViewHolder.ivIcon = Utils.findRequiredViewAsType(view, com.github.appintro.R.id.icon, "field 'ivIcon'", AppCompatImageView.class);
    infectionViewHolder.tvInfectionName =
        Utils.findRequiredViewAsType(view, R.id.tv_scan_result_infection_name, "field 'tvInfectionName'", MaterialTextView.class);
    infectionViewHolder.tvDetection = Utils.findRequiredViewAsType(view, R.id.tv_scan_result_detection, "field 'tvDetection'", MaterialTextView.class);
    // All lookups search from the row root, so the buttons below are found whether or not they sit
    // inside expandableLayout.
    infectionViewHolder.expandableLayout =
        Utils.findRequiredViewAsType(view, R.id.card_view_expanded, "field 'expandableLayout'", ConstraintLayout.class);
    infectionViewHolder.btnDeleteInfection =
        Utils.findRequiredViewAsType(view, R.id.button_scan_result_delete_infection, "field 'btnDeleteInfection'", MaterialButton.class);
    infectionViewHolder.btnIgnoreInfection =
        Utils.findRequiredViewAsType(view, R.id.button_scan_result_ignore_infection, "field 'btnIgnoreInfection'", MaterialButton.class);
    infectionViewHolder.tvCategory = Utils.findRequiredViewAsType(view, R.id.tv_scan_result_category, "field 'tvCategory'", MaterialTextView.class);
    infectionViewHolder.tvPath = Utils.findRequiredViewAsType(view, R.id.tv_scan_result_path, "field 'tvPath'", MaterialTextView.class);
    infectionViewHolder.tvPackage = Utils.findRequiredViewAsType(view, R.id.tv_scan_result_package, "field 'tvPackage'", MaterialTextView.class);
    infectionViewHolder.tvNewLabel = Utils.findRequiredViewAsType(view, R.id.tv_new_label, "field 'tvNewLabel'", MaterialTextView.class);
    infectionViewHolder.btnStalkerWareHelp =
        Utils.findRequiredViewAsType(view, R.id.button_scan_result_help, "field 'btnStalkerWareHelp'", MaterialButton.class);
    infectionViewHolder.tvStalkerwareLabel =
        Utils.findRequiredViewAsType(view, R.id.tv_stalkerware_label, "field 'tvStalkerwareLabel'", MaterialTextView.class);
    // A Guideline is a ConstraintLayout helper rather than a drawn widget, but it is resolved and
    // type-checked the same way as the others.
    infectionViewHolder.scanResultGuideline =
        Utils.findRequiredViewAsType(view, R.id.scan_result_guideline, "field 'scanResultGuideline'", Guideline.class);
  }

  @Override
  public void unbind() {
  }
}
