package de.melteza.mobilesecurity.activities.callfilter;

import android.graphics.Bitmap;

/**
 * An entry of the call filter's number lists (filterlist): the contact's name, the number as shown
 * and as matched (normalised), the message types it covers (the pickers give 15, all), the remote
 * management permissions and its status. Status and permission values are those of the app lock's
 * entries.
 */
public class ContactItem {

    public static final int STAT_NORMAL = 0;
    public static final int STAT_REQUEST_SENT = 1;

    public static final int ALLOW_DENY = 1 << 2;
    public static final int ALLOW_GRANT = 1 << 3;
    public static final int ALLOW_REQUEST = 1 << 4;

    private final long id;
    private final String name;
    private final int messageTypes;
    private final String displayNumber;
    private final String phoneNumber;
    private final int permissions;
    private final int status;
    private final long timestamp;
    private final int count;
    private final Bitmap photo;

    public ContactItem(long id, String name, int messageTypes, String displayNumber, String phoneNumber,
                       int permissions, int status, long timestamp, int count, Bitmap photo) {
        this.id = id;
        this.name = name;
        this.messageTypes = messageTypes;
        this.displayNumber = displayNumber;
        this.phoneNumber = phoneNumber;
        this.permissions = permissions;
        this.status = status;
        this.timestamp = timestamp;
        this.count = count;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPermissions() {
        return permissions;
    }
}
