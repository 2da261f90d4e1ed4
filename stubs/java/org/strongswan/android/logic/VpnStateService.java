/*
 * Stand-in for strongSwan's VpnStateService (org.strongswan.android.logic), whose source is not in
 * the tree. On a device it is a bound service holding the state of the charon connection; here a
 * plain holder of that state with its listeners, which CharonVpnService sets.
 */
package org.strongswan.android.logic;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService {
    public enum State {
        DISABLED,
        REQUEST_CONFIG,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    private static State state = State.DISABLED;
    private static final List<VpnStateListener> listeners = new ArrayList<>();

    public static synchronized State getState() {
        return state;
    }

    static void setState(State newState) {
        List<VpnStateListener> toTell;
        synchronized (VpnStateService.class) {
            if (state == newState) {
                return;
            }
            state = newState;
            toTell = new ArrayList<>(listeners);
        }
        for (VpnStateListener listener : toTell) {
            listener.stateChanged();
        }
    }

    public static synchronized void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public static synchronized void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }
}
