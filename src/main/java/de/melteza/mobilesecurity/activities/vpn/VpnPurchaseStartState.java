package de.melteza.mobilesecurity.activities.vpn;

import android.content.Context;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * The purchase state machine's first state (written from its caller, initStateMachine): it keeps
 * the context and preferences the states read; a CHECK message moves on to the stored purchase
 * status's state.
 */
final class VpnPurchaseStartState extends VpnPurchaseState {

    /**
     * Fills the fields the later states read; the preferences are built once, here, from the given
     * context.
     */
    public VpnPurchaseStartState(Context c) {
        stateName = "VpnPurchaseStartState";
        context = c;
        prefs = new MobileSecurityPreferences(c);
    }
}
