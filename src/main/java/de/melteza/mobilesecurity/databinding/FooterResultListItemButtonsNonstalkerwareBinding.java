/*
 * Binds a result footer layout holding delete and ignore buttons to typed fields. bind looks up
 * each child by ID and throws naming the first one missing. The root itself must be a
 * ConstraintLayout and also serves as the layout field.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.melteza.mobilesecurity2.R;

public final class FooterResultListItemButtonsNonstalkerwareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonScanResultDeleteInfection;

  @NonNull
  public final MaterialButton buttonScanResultIgnoreInfection;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout layoutButtonsNonStalkerware;

  private FooterResultListItemButtonsNonstalkerwareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonScanResultDeleteInfection,
      @NonNull MaterialButton buttonScanResultIgnoreInfection,
      @NonNull ConstraintLayout layoutButtonsNonStalkerware) {
    this.rootView = rootView;
    this.buttonScanResultDeleteInfection = buttonScanResultDeleteInfection;
    this.buttonScanResultIgnoreInfection = buttonScanResultIgnoreInfection;
    this.layoutButtonsNonStalkerware = layoutButtonsNonStalkerware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterResultListItemButtonsNonstalkerwareBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the failure path after the labelled block can name the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.button_scan_result_delete_infection;
      MaterialButton buttonScanResultDeleteInfection = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanResultDeleteInfection == null) {
        break missingId;
      }

      id = R.id.button_scan_result_ignore_infection;
      MaterialButton buttonScanResultIgnoreInfection = ViewBindings.findChildViewById(rootView, id);
      if (buttonScanResultIgnoreInfection == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, after both buttons were
      // already found.
      ConstraintLayout layoutButtonsNonStalkerware = (ConstraintLayout) rootView;

      return new FooterResultListItemButtonsNonstalkerwareBinding((ConstraintLayout) rootView,
          buttonScanResultDeleteInfection, buttonScanResultIgnoreInfection,
          layoutButtonsNonStalkerware);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the delete button is found but the ignore button is not, id still holds the
    // ignore button's ID, and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
