package de.melteza.mobilesecurity.activities.callfilter;

/**
 * One row of the blocked calls and messages log (table logblockings), written from
 * BlockingsFragment.
 */
public class BlockingItem {

    /** Stored number of a call without caller id, and stored name of a number without contact:
     * the receivers write both as "" (BlockConfiguration.getNameByPhoneNumber). */
    public static final String HIDDEN_NUMBER = "";
    public static final String UNKNOWN_NAME = "";

    private final long id;
    private final String name;
    private final String phoneNumber;
    private final String timestamp;
    private final String message;

    public BlockingItem(long id, String name, String phoneNumber, String timestamp, String message) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.timestamp = timestamp;
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }
}
