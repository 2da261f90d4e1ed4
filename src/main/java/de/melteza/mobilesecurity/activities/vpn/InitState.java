/*
 * Marker base for startup states; NoInternetConnectionState checks for it to restart
 * initialization.
 */
package de.melteza.mobilesecurity.activities.vpn;

abstract class InitState extends VpnServiceState {
    InitState() {
        super();
    }
}
