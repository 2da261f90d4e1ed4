// Stand-in for GCM Network Manager's one-off task (play-services-gcm, not served): runs once
// between the window's start and end, in seconds from now.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    final long windowStart;
    final long windowEnd;

    OneoffTask(Builder builder) {
        super(builder);
        windowStart = builder.windowStart;
        windowEnd = builder.windowEnd;
    }

    public static class Builder extends Task.Builder<Builder> {
        long windowStart;
        long windowEnd;

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            windowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
