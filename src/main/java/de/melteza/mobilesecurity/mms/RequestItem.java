/*
 * Carries one request for the management server: its type, action, identifier and configuration
 * text, plus a status and queued, sent and replied times that are set later through setters. The
 * int constants give the codes for status, type and action; QueueManager writes the type and
 * action codes into mdmrequests with status 0, which equals NEW.
 */
package de.melteza.mobilesecurity.mms;

import java.util.Date;

public class RequestItem {

    //Request status
    public static final int NEW = 0;
    public static final int SENT = 1;
    public static final int REPLIED = 2;
    public static final int REJECTED = 3;
    public static final int SENDING = 4;

    //Request types
    public static final int TYPE_PROFILE = 0;
    public static final int TYPE_CONFIG = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_URL = 3;
    public static final int TYPE_PHONE = 4;

    //Request actions
    public static final int SELECT = 10;
    public static final int ACTIVATE = 20;
    public static final int MODIFY_PASSWORD = 21;
    public static final int MODIFY_EMAIL = 22;
    public static final int MODIFY_PHONE = 23;
    public static final int MODIFY_QUESTION = 24;
    public static final int MODIFY_CUSTOM_QUESTION = 25;
    public static final int MODIFY_ANSWER = 26;
    public static final int  CALL_DIAL = 30;
    public static final int  CALL_RECEIVE = 31;
    public static final int  MESSAGE_SEND = 40;
    public static final int  MESSAGE_RECEIVE = 41;
    public static final int APP_LOCK = 60;
    public static final int APP_BLOCK = 61;
    public static final int APP_UNLOCK = 62;
    public static final int APP_DEBLOCK = 63;
    /**
     * URL actions use 50 and 51 although they are declared after the 60s app codes; every action
     * code differs from every other.
     */
    public static final int URL_PERMIT = 50;
    public static final int URL_BLOCK = 51;

    //Request data
    private Date queued;
    private Date sent;
    private Date replied;
    /**
     * Defaults to 0, which is NEW, until setStatus is called.
     */
    private int status;

    private String configuration;
    private int type;
    private String identifier;
    private int action;

    /**
     * The argument order is type, configuration, identifier, action, which differs from the field
     * order; the two String arguments sit side by side, so swapping them still compiles.
     */
    public RequestItem(int type, String configuration, String identifier, int action) {
        this.configuration = configuration;
        this.type = type;
        this.identifier = identifier;
        this.action = action;
    }

    public int getType() {
        return this.type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getAction() {
        return action;
    }

    public Date getQueued() {
        return queued;
    }

    public void setQueued(Date queued) {
        this.queued = queued;
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public Date getReplied() {
        return replied;
    }

    public void setReplied(Date replied) {
        this.replied = replied;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
