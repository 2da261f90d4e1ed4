/*
 * Describes one call in a call unblock request: date, profile id, whether it was incoming, first
 * and last name, and phone number. Each field has a setter, a getter and a chaining with-method,
 * and the PutRequest in this package carries a list of these.
 */
package de.melteza.mobilesecurity.mms.json.base.requestunblockcall;

import java.util.Date;

public class Item {
    /**
     * This follows the same pattern as the app Item: the field Date and the type java.util.Date
     * coexist because Java resolves them in separate namespaces.
     */
    private Date Date;
    private String FirstName;
    /**
     * This is a nullable Boolean, so besides true and false an Item can carry no direction at all.
     */
    private Boolean Incoming;
    private String LastName;
    private String PhoneNumber;
    private Integer ProfileId;

    public void setDate(Date value) {
        this.Date = value;
    }

    public Date getDate() {
        return this.Date;
    }

    public Item withDate(Date value) {
        this.Date = value;
        return this;
    }

    public void setProfileId(Integer value) {
        this.ProfileId = value;
    }

    public Integer getProfileId() {
        return this.ProfileId;
    }

    public Item withProfileId(Integer value) {
        this.ProfileId = value;
        return this;
    }

    public void setIncoming(Boolean value) {
        this.Incoming = value;
    }

    public Boolean getIncoming() {
        return this.Incoming;
    }

    public Item withIncoming(Boolean value) {
        this.Incoming = value;
        return this;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public String getFirstName() {
        return this.FirstName;
    }

    public Item withFirstName(String value) {
        this.FirstName = value;
        return this;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public String getLastName() {
        return this.LastName;
    }

    public Item withLastName(String value) {
        this.LastName = value;
        return this;
    }

    public void setPhoneNumber(String value) {
        this.PhoneNumber = value;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public Item withPhoneNumber(String value) {
        this.PhoneNumber = value;
        return this;
    }
}
