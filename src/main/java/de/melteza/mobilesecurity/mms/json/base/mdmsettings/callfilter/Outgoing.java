/*
 * Holds settings for filtering outgoing calls as a mode number plus a contact list, with the same
 * set, get and chaining with-methods as Incoming but no anonymous-call flag.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.outgoing.Contact;

import java.util.ArrayList;
import java.util.List;

public class Outgoing {

    private Integer Mode;
    /**
     * Begins empty, and the setters keep the given reference, so later changes to that list show
     * up here.
     */
    private List<Contact> Contact = new ArrayList<Contact>();

    public void setMode(Integer mode) {
        this.Mode = mode;
    }

    public Integer getMode() {
        return Mode;
    }

    public Outgoing withMode(Integer mode) {
        this.Mode = mode;
        return this;
    }

    public void setContact(List<Contact> contact) {
        this.Contact = contact;
    }

    public List<Contact> getContact() {
        return Contact;
    }

    public Outgoing withContact(List<Contact> contact) {
        this.Contact = contact;
        return this;
    }

    public static class Modes {

        public final static Integer NONE = 0;
        public final static Integer BLACKLIST = 1;
        public final static Integer WHITELIST = 2;
        public final static Integer ENABLE_PHONEBOOK = 4;
    }

}
