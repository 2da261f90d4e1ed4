// Stand-in for GCM Network Manager's periodic task (play-services-gcm, not served): runs once in
// every period, within the flex before its end; both in seconds.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    final long period;
    final long flex;

    PeriodicTask(Builder builder) {
        super(builder);
        period = builder.period;
        flex = builder.flex;
    }

    public static class Builder extends Task.Builder<Builder> {
        long period;
        long flex;

        public Builder setPeriod(long periodSeconds) {
            period = periodSeconds;
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            flex = flexSeconds;
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
