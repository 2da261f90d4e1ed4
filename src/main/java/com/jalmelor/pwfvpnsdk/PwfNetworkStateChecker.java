/*
 * Gives the request service two checks. One asks whether an active network is connected; the other
 * requires both the INTERNET and ACCESS_NETWORK_STATE permissions and throws a SecurityException
 * if either is missing.
 */
package com.jalmelor.pwfvpnsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

/**
 * The network check of the SDK's request service, written from its caller: a request runs only
 * while a network is connected.
 */
public class PwfNetworkStateChecker implements NetworkStateChecker {
    private final Context context;

    public PwfNetworkStateChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Uses the Context passed to the call. A missing ConnectivityManager and no active network
        // both count as unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void checkPermissions(Context context) {
        // checkCallingOrSelfPermission also passes when a calling process holds the permission; a
        // missing permission of either kind throws.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("The VPN SDK needs the INTERNET and ACCESS_NETWORK_STATE permissions");
        }
    }
}
