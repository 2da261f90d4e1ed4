package de.melteza.logging.logenums;

/**
 * This enumeration defines the application's own flows.
 *
 */
public enum FlowName {
    /**
     * The scan flow.
     */
    SCAN,
    /**
     * The payment flow.
     */
    PAYMENT,
    /**
     * The Phishing flow.
     */
    PHISHING,
    /**
     * The MMS flow.
     */
    MMS,
    /**
     * The signatureupdate flow.
     */
    UPDATE,
    /**
     * Flow for news updates.
     */
    NEWS,
    /**
     * Flow for market integrity.
     */
    MII,
    /**
     * Cloud registration flow.
     */
    CLOUDREG,
    /**
     * The default flow.
     */
    UNKNOWN,
    /**
     * The flow of the core module.
     */
    CORE,
    /**
     * Action center updates etc.
     */
    ACTION_CENTER,
    /**
     * Hash calculation flow.
     */
    HASH_CALCULATION,
    /**
     * Flow for permissions.
     */
    PERMISSIONS,
    /**
     * Callfilter flow.
     */
    CALLFILTER,
    /**
     * Settings.
     */
    SETTINGS,

    /**
     * AppLaunch
     */
    LAUNCH,

    /**
     * Flows without a comment still get the same padded toString as the others.
     */
    PUSH;

    /**
     * Width every flow name is padded to, so log columns line up; HASH_CALCULATION, the longest
     * name at 16 characters, fits exactly.
     */
    private static final int LENGTH = 16;

    @Override
    public String toString() {
        // Left-justified padding, so CORE becomes "CORE" followed by 12 spaces; names longer than
        // LENGTH are not cut.
        return String.format("%-" + LENGTH + "s", super.toString());
    }

}
