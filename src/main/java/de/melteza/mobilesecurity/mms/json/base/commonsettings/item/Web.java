package de.melteza.mobilesecurity.mms.json.base.commonsettings.item;

/**
 * Web protection settings of one profile: the guard and whether it runs on WLAN only. Boxed
 * fields, null when not set.
 */
public class Web {

    /**
     * Boxed so an unset value stays null, distinct from false; unboxing it unchecked throws a
     * NullPointerException.
     */
    private Boolean EnableGuard;
    private Boolean EnableGuardOnlyWlan;

    public void setEnableGuard(Boolean EnableGuard) {
        this.EnableGuard = EnableGuard;
    }

    public Boolean getEnableGuard() {
        return EnableGuard;
    }

    /**
     * The with- setters return this, so a Web can be filled in one chained expression.
     */
    public Web withEnableGuard(Boolean EnableGuard) {
        this.EnableGuard = EnableGuard;
        return this;
    }

    public void setEnableGuardOnlyWlan(Boolean EnableGuardOnlyWlan) {
        this.EnableGuardOnlyWlan = EnableGuardOnlyWlan;
    }

    public Boolean getEnableGuardOnlyWlan() {
        return EnableGuardOnlyWlan;
    }

    public Web withEnableGuardOnlyWlan(Boolean EnableGuardOnlyWlan) {
        this.EnableGuardOnlyWlan = EnableGuardOnlyWlan;
        return this;
    }
}
