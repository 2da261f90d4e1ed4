/*
 * Startup state while VPN permissions are missing. It reports readiness at once, asks the UI for
 * the missing permissions when the user tries to connect, and after a grant disables the UI and
 * logs in. The API ready message then re-enables the UI and moves to PrepareVpnState, while a
 * refusal calls abort().
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Bundle;
import android.os.Message;

import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;

final class PermissionsNotGrantedState extends InitState {

    public PermissionsNotGrantedState() {
        super();
        stateName = "PermissionsNotGrantedState";
        notifyOutboxHandlers(OUTGOING_MSG.VPN_READY);
        initClusterAndServices();
        sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_IS_READY_TO_ACTIVATE);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean messageWasHandled = true;
        switch (INCOMING_MSG.values()[msg.what]) {

            case USER_ACTIVATED_VPN:
                onUserActivation();
                break;
            case PERMISSIONS_GRANTED:
                onPermissionsGranted();
                break;
            case NOTIFY_ABOUT_GRANTED_PERMISSIONS:
                // Permission names and grant results are read from the bundle and forwarded
                // unchanged to the service.
                String[] permissions = msg.getData().getStringArray("DATA_STRING_ARRAY");
                int[] grantResults = msg.getData().getIntArray("DATA_INTEGER_ARRAY");
                onNotifyAboutGrantedPermissions(permissions, grantResults);
                break;
            case PERMISSIONS_NOT_GRANTED:
                abort();
                break;
            case API_STATUS_VPN_READY_TO_ACTIVATE:
                onReadyToActivate();
                break;
            default:
                messageWasHandled = super.handleMessage(msg);
                break;
        }

        return messageWasHandled;
    }

    private void onUserActivation() {
        // Nothing is requested unless the VPN view has been created, so a user activation before
        // that has no effect.
        if (mobileSecurityPreferences.isVpnViewCreated()) {
            String[] missingPermissions = vpnService.getNonGrantedPermissions().toArray(
                            new String[vpnService.getNonGrantedPermissions().size()]);
            Bundle data = new Bundle();
            // Sent under DATA_STRING_ARRAY, the same key NOTIFY_ABOUT_GRANTED_PERMISSIONS reads
            // its permission names from.
            data.putStringArray("DATA_STRING_ARRAY", missingPermissions);
            notifyOutboxHandlers(OUTGOING_MSG.REQUEST_MISSING_PERMISSION, data);
        }
    }

    private void onPermissionsGranted() {
        // In this class ENABLE_UI is sent only from onReadyToActivate, after the login leads to
        // the API ready message.
        notifyOutboxHandlers(OUTGOING_MSG.DISABLE_UI);
        vpnService.login();
    }

    private void onNotifyAboutGrantedPermissions(String[] permissions, int[] grantResults) {
        vpnService.notifyAboutGrantedPermissions(permissions, grantResults);
    }

    private void onReadyToActivate() {
        notifyOutboxHandlers(OUTGOING_MSG.ENABLE_UI);
        changeState(new PrepareVpnState());
    }
}
