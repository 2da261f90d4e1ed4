package de.melteza.mobilesecurity.licensing.dependencies.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.licensing.dependencies.json.License;

/**
 * Opens the license text of a dependency from the assets in a dialog, written from its caller
 * DependencyViewAdapter.
 */
public class LicenseClickListener implements View.OnClickListener {
    private final License license;

    LicenseClickListener(License license) {
        this.license = license;
    }

    @Override
    public void onClick(View view) {
        // The dialog uses the clicked view's context; the OK button only dismisses it, as its
        // listener is null.
        new AlertDialog.Builder(view.getContext())
                .setTitle(license.getLicenseNameStrId())
                .setMessage(license.getLicenseTextFromAssets(view.getContext()))
                .setPositiveButton(R.string._ok, null)
                .show();
    }
}
