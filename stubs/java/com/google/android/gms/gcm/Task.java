// Stand-in for Google's GCM Network Manager (com.google.android.gms:play-services-gcm, not served
// by the registry): a task the manager runs in its GcmTaskService; GcmNetworkManager hands it on
// to WorkManager.
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    final String serviceName;
    final String tag;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean updateCurrent;

    Task(Builder<?> builder) {
        serviceName = builder.service.getName();
        tag = builder.tag;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        updateCurrent = builder.updateCurrent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;
        int requiredNetwork = NETWORK_STATE_CONNECTED;
        boolean requiresCharging;
        boolean updateCurrent;

        public B setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return (B) this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return (B) this;
        }

        public B setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return (B) this;
        }

        public B setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return (B) this;
        }

        public B setPersisted(boolean persisted) {
            // WorkManager keeps every request across restarts.
            return (B) this;
        }

        public B setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return (B) this;
        }
    }
}
