/*
 * Groups settings for filtering incoming calls: an anonymous-call flag, a mode number and a
 * contact list, each with a setter, a getter and a chaining with-method.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.incoming.Contact;

import java.util.ArrayList;
import java.util.List;

public class Incoming {

    private Boolean AllowAnonymousCalls;
    private Integer Mode;
    /**
     * Starts as an empty list, but the setters store the caller's reference unchanged, so a null
     * or shared list replaces it, and the getter hands out that same live list.
     */
    private List<Contact> Contact = new ArrayList<Contact>();

    public void setAllowAnonymousCalls(Boolean allowanonymouscalls) {
        this.AllowAnonymousCalls = allowanonymouscalls;
    }

    public Boolean getAllowAnonymousCalls() {
        return AllowAnonymousCalls;
    }

    public Incoming withAllowAnonymousCalls(Boolean allowanonymouscalls) {
        this.AllowAnonymousCalls = allowanonymouscalls;
        return this;
    }

    public void setMode(Integer mode) {
        this.Mode = mode;
    }

    public Integer getMode() {
        return Mode;
    }

    public Incoming withMode(Integer mode) {
        this.Mode = mode;
        return this;
    }

    public void setContact(List<Contact> contact) {
        this.Contact = contact;
    }

    public List<Contact> getContact() {
        return Contact;
    }

    public Incoming withContact(List<Contact> contact) {
        this.Contact = contact;
        return this;
    }

    /**
     * The nonzero codes 1, 2 and 4 occupy separate bits, so a value like 1 | 4 = 5 could still be
     * read back unambiguously; nothing here combines or checks them.
     */
    public static class Modes {

        public final static Integer NONE = 0;
        public final static Integer BLACKLIST = 1;
        public final static Integer WHITELIST = 2;
        public final static Integer ENABLE_PHONEBOOK = 4;
    }

}
