/*
 * Holds one process-wide Preferences and one EventListener, set through the attach methods and
 * read through the getters; both start null and a later attach replaces the earlier value.
 */
package de.melteza.um;

import de.melteza.um.interfaces.Preferences;

import java.util.HashMap;

public class Module {
    private static volatile Preferences preferences;
    private static volatile EventListener listener;

    private Module() {
        /* EMPTY */
    }

    public static synchronized void attachPreferences(Preferences preferences) {
        Module.preferences = preferences;
    }

    public static synchronized Preferences getPreferences() {
        return Module.preferences;
    }

    public static synchronized void attachEventListener(EventListener listener) {
        Module.listener = listener;
    }

    public static synchronized EventListener getEventListener() {
        return Module.listener;
    }

    /**
     * Callback that receives an event name together with its parameters keyed by string.
     */
    public interface EventListener {
        void onEvent(String name, HashMap<String, Object> params);
    }
}
