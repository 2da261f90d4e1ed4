/*
 * Binds a stalkerware result footer with delete, ignore and help buttons to typed fields. bind
 * checks the three children in that order and throws naming the first one missing. The root must
 * be a ConstraintLayout and is stored both as rootView and as the layout field.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.melteza.mobilesecurity2.R;

public final class FooterResultListItemButtonsStalkerwareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnScanResultDeleteInfection;

  @NonNull
  public final MaterialButton btnScanResultIgnoreInfection;

  @NonNull
  public final MaterialButton buttonScanResultHelp;

  /**
   * Refers to the same view as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout layoutButtonsStalkerware;

  private FooterResultListItemButtonsStalkerwareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnScanResultDeleteInfection,
      @NonNull MaterialButton btnScanResultIgnoreInfection,
      @NonNull MaterialButton buttonScanResultHelp,
      @NonNull ConstraintLayout layoutButtonsStalkerware) {
    this.rootView = rootView;
    this.btnScanResultDeleteInfection = btnScanResultDeleteInfection;
    this.btnScanResultIgnoreInfection = btnScanResultIgnoreInfection;
    this.buttonScanResultHelp = buttonScanResultHelp;
    this.layoutButtonsStalkerware = layoutButtonsStalkerware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterResultListItemButtonsStalkerwareBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that when a child is null the error path reports exactly that
    // ID and not an earlier one.
    int id;
    missingId: {
      id = R.id.btn_scan_result_delete_infection;
      MaterialButton btnScanResultDeleteInfection = ViewBindings.findChildViewById(rootView, id);
      if (btnScanResultDeleteInfection == null) {
        break missingId;
      }

      id = R.id.btn_scan_result_ignore_infection;
      MaterialButton btnScanResultIgnoreInfection = ViewBindings.findChildViewById(rootView, id);
      if (btnScanResultIgnoreInfection == null) {
        break missingId;
      }

      // The help button is checked last, so a layout that lacks only this button gets past both
      // earlier checks and fails here.
      id = R.id.button_scan_result_help;
      MaterialButton buttonScanResultHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanResultHelp == null) {
        break missingId;
      }

      // The cast happens only after every button was found; a root of another type then fails with
      // ClassCastException, not the missing-view exception.
      ConstraintLayout layoutButtonsStalkerware = (ConstraintLayout) rootView;

      return new FooterResultListItemButtonsStalkerwareBinding((ConstraintLayout) rootView,
          btnScanResultDeleteInfection, btnScanResultIgnoreInfection, buttonScanResultHelp,
          layoutButtonsStalkerware);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the delete button present and the ignore button missing, the message names the
    // ignore button's resource, because the help lookup never ran.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
