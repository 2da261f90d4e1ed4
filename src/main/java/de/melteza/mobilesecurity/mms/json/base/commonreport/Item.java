/*
 * Describes one report entry: a Date, a numeric message id and a free-form message string, with
 * setters and chaining with* methods. The nested MessageIds class names the id values, which run
 * from 0 to 22 and then 49.
 */
package de.melteza.mobilesecurity.mms.json.base.commonreport;

import java.util.Date;

public class Item {

    /**
     * A field named Date inside the class still works because Java tells types and variables apart
     * by context, so Date in a declaration still means java.util.Date.
     */
    private Date Date;
    private Integer MessageId;
    private String MessageData;

    /**
     * Stores the reference it is given, so later changes to that mutable Date object show up here.
     */
    public void setDate(Date Date) {
        this.Date = Date;
    }

    public Date getDate() {
        return Date;
    }

    public Item withDate(Date Date) {
        this.Date = Date;
        return this;
    }

    public void setMessageId(Integer MessageId) {
        this.MessageId = MessageId;
    }

    public Integer getMessageId() {
        return MessageId;
    }

    public Item withMessageId(Integer MessageId) {
        this.MessageId = MessageId;
        return this;
    }

    public void setMessageData(String MessageData) {
        this.MessageData = MessageData;
    }

    public String getMessageData() {
        return MessageData;
    }

    public Item withMessageData(String MessageData) {
        this.MessageData = MessageData;
        return this;
    }

    /**
     * Constants for MessageId; the values are not contiguous, with no constant for 23 to 48 and
     * APP_PROTECTION_DISABLED at 49, so code must not assume a gapless range.
     */
    public static class MessageIds {

        public static final Integer OUTGOING_CALL_BLOCKED = 0;
        public static final Integer INCOMMING_CALL_BLOCKED = 1;
        public static final Integer APP_LOCKED = 2;
        public static final Integer APP_BLOCKED = 3;
        public static final Integer SIM_CHANGED = 4;
        public static final Integer LOCATE = 5;
        public static final Integer SMS_HIDDEN = 6;
        public static final Integer CALL_HIDDEN = 7;
        public static final Integer HASHCODE_MISMATCH = 8;
        public static final Integer HASHCODE_BLOCK_APP = 9;
        public static final Integer SIGS_OUTDATED = 10;
        public static final Integer SCAN_OUTDATED = 11;
        public static final Integer STORAGE_ENCRYPTION_FAIL = 12;
        public static final Integer STORAGE_ENCRYPTION_SUCCESS = 13;
        public static final Integer ROOTED_DEVICE = 14;
        public static final Integer PHISHING_SITE_DETECTED = 15;
        public static final Integer LOCK_SUCCESS = 16;
        public static final Integer LOCK_PASSWORD_RESET = 17;
        public static final Integer LOCK_NO_PASSWORD = 18;
        public static final Integer LOCK_FAIL = 19;
        public static final Integer SET_PASSWORD_SUCCESS = 20;
        public static final Integer SET_PASSWORD_FAIL = 21;
        public static final Integer SET_CAMERA_STATE_FAIL = 22;
        public static final Integer APP_PROTECTION_DISABLED = 49;

    }
}
