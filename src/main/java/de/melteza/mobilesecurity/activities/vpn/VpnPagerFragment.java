/*
 * Hosts the VPN screen as two tabs, settings and usage, and turns messages from the VPN service
 * state machine into the progress dialog, toasts, error dialogs, permission requests and the
 * system VPN consent screen. It registers with the Controller for "STATE_MACHINE_VPN_SERVICE" from
 * onStart to onStop, and handleMessage dispatches each outgoing message by its ordinal. User
 * answers go back the same way as INCOMING_MSG values. One progress dialog is reused and its text
 * is kept across recreation via the saved state. Orientation is locked while that dialog shows.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdTabsFragment;
import de.melteza.mobilesecurity.materialdesign.MaterialTab;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.controller.Controller;

public class VpnPagerFragment extends GdTabsFragment implements Handler.Callback, PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
    /**
     * Created lazily on the first showDialog call and then reused; it is only hidden and reshown
     * until onDestroy clears it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by showWarning when it hid a visible progress dialog, so that the OK button in showError
     * shows that dialog again once.
     */
    private boolean showDialog;
    private VpnSettingsFragment vpnSettingsFragment;
    /**
     * Bundle key under which the visible progress dialog text is saved and later restored in
     * onCreateView.
     */
    private final String DIALOG_MSG = "DIALOG_MSG";
    /**
     * Only set between onStart and onStop; it is used to send user answers back to the state
     * machine.
     */
    private Controller vpnController;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // After recreation, the dialog that was showing on save is shown again with its old text,
        // which may be the empty string.
        if (savedInstanceState != null && savedInstanceState.containsKey(DIALOG_MSG)) {
            showDialog(savedInstanceState.getString(DIALOG_MSG));
        }

        // Clears any tabs the base class kept, so that recreation does not stack a second settings
        // and usage pair.
        removeAllTabs();

        MaterialTab.Builder settingsBuilder = new MaterialTab.Builder(getContext());
        MaterialTab.Builder usageBuilder = new MaterialTab.Builder(getContext());

        // The reference is kept so that onPreferenceStartScreen can replace it and onDestroy can
        // drop it.
        vpnSettingsFragment = new VpnSettingsFragment();

        addTab(settingsBuilder.setTag(VpnSettingsFragment.class.getSimpleName())
                .setTitle(R.string.vpn_tab_settings_name)
                .setFragment(vpnSettingsFragment)
                .create());

        addTab(usageBuilder.setTag(VpnUsageFragment.class.getSimpleName())
                .setTitle(R.string.vpn_tab_usage_name)
                .setFragment(VpnUsageFragment.newInstance())
                .create());

        return v;
    }

    /**
     * save the shown text in progress dialog
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text is saved only while the dialog is visible; a hidden dialog leaves no key, so
        // nothing is reshown.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView dialogMsg = (TextView) progressDialog.findViewById(android.R.id.message);
            if (dialogMsg != null) {
                outState.putString(DIALOG_MSG, dialogMsg.getText().toString());
            } else {
                // When the message view cannot be found, an empty string is still stored so that
                // the dialog comes back without text.
                outState.putString(DIALOG_MSG, "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here also unlocks the orientation, which showDialog locked.
        dismissDialog();
        progressDialog = null;
        vpnSettingsFragment = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        vpnController = Controller.getInstance();
        // Registers in onStart and unregisters in onStop, so state-machine messages reach this
        // fragment only while it is started.
        vpnController.addOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
    }

    @Override
    public void onStop() {
        vpnController.removeOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
        vpnController = null;
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        // msg.what must be a valid ordinal of OUTGOING_MSG. Returning false, the default branch's
        // value, tells the Handler that the message was not handled here.
        switch (VpnServiceState.OUTGOING_MSG.values()[msg.what]) {
            case SHOW_DIALOG:
                String dialogMsg = msg.getData().getString("DATA_STRING");
                showDialog(dialogMsg);
                break;
            // Deactivation and an explicit dismiss both just close the progress dialog.
            case VPN_DEACTIVATED:
            case DISMISS_DIALOG:
                dismissDialog();
                break;
            case SHOW_WARNING:
                int errorCode = msg.getData().getInt("ERROR_CODE");
                String error = msg.getData().getString("ERROR");
                String errorInfo = msg.getData().getString("ERROR_INFO");
                showWarning(errorCode, error, errorInfo);
                break;
            case ERROR_RECONNECT_WHILE_ACTIVATING:
                onErrorWhileActivating();
                break;
            case ERROR_RECONNECT_WHILE_CHANGING_SERVER:
                onErrorWhileChangingServer(msg.getData().getString("DATA_STRING"));
                break;
            case ERROR_RECONNECT_WHILE_CHANGING_SERVICE:
                onErrorWhileChangingService(msg.getData().getString("DATA_STRING"), msg.getData().getBoolean("DATA_BOOLEAN"));
                break;
            case REQUEST_MISSING_PERMISSION:
                String[] nonGrantedPermissions = msg.getData().getStringArray("DATA_STRING_ARRAY");
                if (nonGrantedPermissions != null) {
                    // Request code 1 must match the check in onRequestPermissionsResult, which
                    // forwards the outcome to the state machine.
                    requestPermissions(nonGrantedPermissions, 1);
                }
                break;
            case PREPARE_VPN:
                // Request code 0 must match onActivityResult, which turns the consent result into
                // PREPARE_VPN_SUCCESSFUL or USER_CANCELED_PREPARE.
                startActivityForResult(VpnService.getInstance().getPrepareVpnRequestIntent(), 0);
                break;
            case LOGIN_FAILED:
                showInfoDialog(getString(R.string.vpn_error_no_connection) + " " + getString(R.string.restart_device_on_problem));
                break;
            case NO_CONNECTION:
                showInfoDialog(getString(R.string.vpn_error_no_connection));
                break;
            case STILL_NO_CONNECTION:
                showInfoDialog(getString(R.string.vpn_error_still_no_connection));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * shows a process dialog with given msg
     */
    private void showDialog(String dialogMsg) {
        // The theme is picked once, at creation; later calls only change the message.
        if (progressDialog == null) {
            // use dark dialog for less then 5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
            } else {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // Closes a dialog already showing before it is reshown with new text, so the unlock in
        // dismissDialog is followed by a fresh lock.
        dismissDialog();

        MyUtil.lockOrientation(getActivity());
        progressDialog.setMessage(dialogMsg);
        // Cancelling with the back key tells the state machine USER_CANCELED_DIALOG and releases
        // the orientation lock. Touches outside were turned off above, so they do not cancel.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.USER_CANCELED_DIALOG);
                MyUtil.unlockOrientation(getActivity());
            }
        });
        progressDialog.show();
    }

    /**
     * dismisses the processing dialog if is shows
     */
    private void dismissDialog() {
        // A null or hidden dialog is left alone, so the orientation is only unlocked when the
        // dialog was actually showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            MyUtil.unlockOrientation(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * shows toast message with given error
     */
    private void showWarning(int errorCode, String error, String info) {
        // Hide dialog and show info
        showDialog = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            showDialog = true;
            progressDialog.dismiss();
        }
        // Only the error code is shown, formatted into the string resource; error and info are
        // received but not displayed.
        Toast.makeText(getContext(), getString(R.string.vpn_error_toast, errorCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * shows error dialog for failed rec
     */
    private void onErrorWhileActivating() {
        showError(getString(R.string.vpn_error_activating) + " " + getString(R.string.restart_device_on_problem));
    }

    /**
     * shows error dialog for failed rec to new server
     */
    private void onErrorWhileChangingServer(String newServer) {
        showError(getString(R.string.vpn_error_cant_connect_to_server, newServer));
    }

    /**
     * shows error dialog for failed rec after turning vpn on or off due to auto connection
     */
    private void onErrorWhileChangingService(String service, boolean wasTurningOn) {
        if (wasTurningOn) {
            showError(getString(R.string.vpn_error_cant_connect_after_turning_service_on, service));
        } else {
            showError(getString(R.string.vpn_error_cant_connect_after_turning_service_off, service));
        }
    }

    /**
     * shows error dialog with given message
     */
    private void showError(String dialogMessage) {
        // The progress dialog is hidden first, so that the error dialog is not stacked behind it.
        dismissDialog();
        new AlertDialog.Builder(getContext())
                        .setTitle(R.string.vpn_error)
                        .setMessage(dialogMessage)
                        .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // For example, showWarning hides a visible progress dialog and
                                // sets the flag; OK here then clears the flag and shows that same
                                // dialog again.
                                if (showDialog) {
                                    showDialog = false;
                                    progressDialog.show();
                                }
                            }
                        })
                        .create()
                        .show();
    }

    /**
     * shows info dialog with given message
     */
    private void showInfoDialog(String dialogMessage) {
        // Unlike showError, OK here never brings the progress dialog back.
        dismissDialog();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.vpn_error)
                .setMessage(dialogMessage)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, used by REQUEST_MISSING_PERMISSION, is forwarded. The arrays go to
        // the state machine as they arrived.
        if (requestCode == 1) {
            Bundle data = new Bundle();
            data.putStringArray("DATA_STRING_ARRAY", permissions);
            data.putIntArray("DATA_INTEGER_ARRAY", grantResults);
            vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.NOTIFY_ABOUT_GRANTED_PERMISSIONS, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the VPN consent screen, is handled; result codes other than OK and
        // CANCELED send nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.PREPARE_VPN_SUCCESSFUL);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.USER_CANCELED_PREPARE);
            }
        }
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        // Opens a nested preference screen as a new settings fragment rooted at that screen's key,
        // added under the same tag as the original settings tab.
        vpnSettingsFragment = new VpnSettingsFragment();
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        vpnSettingsFragment.setArguments(args);

        MaterialTab.Builder settingsBuilder = new MaterialTab.Builder(getContext());
        addTab(settingsBuilder.setTag(VpnSettingsFragment.class.getSimpleName())
                .setTitle(R.string.vpn_tab_settings_name)
                .setFragment(vpnSettingsFragment)
                .create());
        // Returning true reports that the nested screen was handled here.
        return true;
    }
}
