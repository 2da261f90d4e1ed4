package de.melteza.mobilesecurity.activities.vpn;

import android.os.Bundle;
import android.os.Message;

/**
 * Entered when the API service reports that it is not yet ready; the permission check starts
 * immediately and the view is told that initialisation is done.
 */
final class PwfApiServiceInitializedState extends InitState {

    /**
     * Constructor
     * Check if the VPN permissions have been granted
     */
    public PwfApiServiceInitializedState() {
        stateName="PwfApiServiceInitializedState";
        vpnService.checkPermissions();
        // The flag is stored before INIT_COMPLETED goes out, so any listener reacting to that
        // message already sees the service marked as initialised.
        mobileSecurityPreferences.setVpnServiceInitialized(true);
        notifyOutboxHandlers(OUTGOING_MSG.INIT_COMPLETED);
    }

    /**
     * Handle incoming messages.
     * @param msg The incoming message.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        boolean successful = true;
        int what = msg.what;
        // The message number is used as an ordinal of INCOMING_MSG and must lie within that enum's
        // range.
        switch (VpnServiceState.INCOMING_MSG.values()[what]) {
            case PERMISSIONS_GRANTED:
                onPermissionsGranted();
                break;
            case NON_GRANTED_PERMISSIONS:
                onNonGrantedPermissions();
                break;
            case NOTIFY_ABOUT_GRANTED_PERMISSIONS:
                String[] permissions = msg.getData().getStringArray("DATA_STRING_ARRAY");
                int[] grantResults = msg.getData().getIntArray("DATA_INTEGER_ARRAY");
                onNotifyAboutGrantedPermissions(permissions, grantResults);
                break;
            case PERMISSIONS_NOT_GRANTED:
                onPermissionsNotGranted();
                break;
            case VIEW_CREATED:
                super.handleMessage(msg);
                // The permission check is repeated once the view exists, because
                // onNonGrantedPermissions only sends its request while a view is created.
                vpnService.checkPermissions();
                break;
            default:
                successful = super.handleMessage(msg);
        }
        return successful;
    }

    /**
     * Initialization successful because necessary permissions have been granted
     */
    private void onPermissionsGranted() {
        changeState(new PermissionsGrantedState());
    }

    /**
     * Some permissions are missing, so the VpnFragment is notified
     * to ask their users about those.
     */
    private void onNonGrantedPermissions() {
        // request all permissions which have not been granted yet
        if(mobileSecurityPreferences.isVpnViewCreated()) {
            // getNonGrantedPermissions() is called twice, once for the array size and once for the
            // copy; if the result changes between the calls, toArray allocates a new array of the
            // right size.
            String[] nonGrantedPermissions = new String[vpnService.getNonGrantedPermissions().size()];
            nonGrantedPermissions = vpnService.getNonGrantedPermissions().toArray(nonGrantedPermissions);
            Bundle b = new Bundle();
            b.putStringArray("DATA_STRING_ARRAY", nonGrantedPermissions);
            notifyOutboxHandlers(OUTGOING_MSG.REQUEST_MISSING_PERMISSION, b);
        }
    }

    /**
     * Passes the information about the result of the permission request
     * to the service so it can update its internal list of already granted permissions.
     * @param permissions The permissions object as issued by the system.
     * @param grantResults The grant result as issued by the system.
     */
    private void onNotifyAboutGrantedPermissions(String[] permissions, int[] grantResults) {
        vpnService.notifyAboutGrantedPermissions(permissions, grantResults);
    }

    /**
     * After the user rejected the request for more permissions we try the normal initialisation
     * and hope that some outstanding ones are not needed in this case.
     */
    private void onPermissionsNotGranted() {
        changeState(new PermissionsNotGrantedState());
    }

}
