package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * One "Always-ON VPN" option: a service kind that is switched on by itself where the network
 * calls for it, when active.
 */
public class AutoActivationService {
    public enum AutoActivationServiceType {
        ENCRYPTION,
        COMPRESSION
    }

    private AutoActivationServiceType type;
    private boolean active;

    public AutoActivationService(AutoActivationServiceType type, boolean active) {
        this.type = type;
        this.active = active;
    }

    public AutoActivationServiceType getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only the active flag can change, since the type is fixed at construction. Options handed out
     * by a_2.a() share these objects.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
