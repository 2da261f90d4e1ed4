/*
 * Stand-in for the Matomo Android SDK's Tracker (see Matomo.java): queues tracked items and
 * empties the queue on dispatch() without sending them.
 */
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final String apiUrl;
    private final int siteId;
    private final List<String> queue = new ArrayList<>();
    private long dispatchInterval = 120 * 1000;

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public synchronized void track(String item) {
        queue.add(item);
    }

    public Tracker setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
        return this;
    }

    /**
     * Only empties the queue; Matomo's Tracker sends the queued items to its API URL.
     */
    public synchronized void dispatch() {
        queue.clear();
    }
}
