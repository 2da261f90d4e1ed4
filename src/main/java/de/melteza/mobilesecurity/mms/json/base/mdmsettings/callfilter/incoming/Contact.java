/*
 * Pairs a contact name with a list of phone-number strings for the incoming call filter, through
 * setters, getters and chaining with-methods.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.incoming;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    private String Name;
    /**
     * Empty by default; either setter replaces this list with the given reference rather than
     * copying it.
     */
    private List<String> PhoneNumber = new ArrayList<String>();

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }

    public Contact withName(String name) {
        this.Name = name;
        return this;
    }

    public void setPhoneNumber(List<String> phonenumber) {
        this.PhoneNumber = phonenumber;
    }

    public List<String> getPhoneNumber() {
        return PhoneNumber;
    }

    public Contact withPhoneNumber(List<String> phonenumber) {
        this.PhoneNumber = phonenumber;
        return this;
    }

}
