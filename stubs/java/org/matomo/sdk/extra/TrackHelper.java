/*
 * Stand-in for the Matomo Android SDK's TrackHelper (see ../Matomo.java): the download and event
 * builders the app calls; with(tracker) queues the item on that tracker.
 */
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Download download() {
        return new Download();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Download {
        private String version = "";
        private DownloadTracker.Extra extra;

        public Download version(String version) {
            this.version = version;
            return this;
        }

        public Download identifier(DownloadTracker.Extra extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Queues a plain string, where Matomo's TrackHelper builds and sends a tracking request.
         */
        public void with(Tracker tracker) {
            String id = extra == null ? "" : extra.buildExtraIdentifier();
            tracker.track("download:" + version + ":" + id);
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track("event:" + category + ":" + action + ":" + name + ":" + value);
        }
    }
}
