/*
 * Shows a VPN purchase dialog chosen by the dialog-type name in the launching intent. When the
 * purchase helper is available and a type was given, the dialog is delegated to
 * VpnPurchaseHandler. Otherwise, three types show a hint to install Play Services and close on OK,
 * and any other case closes the activity at once.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;

public class VpnPurchaseActivity extends GdToolbarActivity{
    /**
     * Holds the name of a VpnPurchaseHandler.DialogType constant, read back with valueOf.
     */
    protected static final String EXTRA_DIALOG_TYPE = "dialog_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VpnPurchaseHandler vpnPurchaseHandler = new VpnPurchaseHandler(this);

        VpnPurchaseHandler.DialogType dialogType = null;
        if (getIntent() != null && getIntent().hasExtra(EXTRA_DIALOG_TYPE)) {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            dialogType = VpnPurchaseHandler.DialogType.valueOf(getIntent().getStringExtra(EXTRA_DIALOG_TYPE));
        }

        if (vpnPurchaseHandler.isIabHelperAvailable() && dialogType != null) {
            vpnPurchaseHandler.showDialog(this, dialogType);
        } else {
            // A null type never matches here, so the activity finishes without a dialog.
            if (dialogType == VpnPurchaseHandler.DialogType.DEACTIVATE_VPN
                    || dialogType == VpnPurchaseHandler.DialogType.SUBSCRIBE
                    || dialogType == VpnPurchaseHandler.DialogType.RENEW) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.vpn_install_play_services_first)
                        .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closes the activity after the hint, so that it never stays open
                                // without a dialog.
                                VpnPurchaseActivity.this.finish();
                            }
                        })
                        .show();
            } else {
                finish();
            }
        }
    }
}
