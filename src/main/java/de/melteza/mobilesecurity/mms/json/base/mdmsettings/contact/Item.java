/*
 * Describes one contact entry: an id, name parts, a visibility code and three lists of addresses,
 * communication channels and organisations, whose element types come from the item subpackage.
 * Every field has a setter, a getter and a with-method that assigns the value and returns this, so
 * an entry can be built in one chained expression such as new
 * Item().withId(7).withFirstName(name). No method checks values or keeps fields consistent with
 * each other.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Address;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Communication;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item.Organisation;

import java.util.ArrayList;
import java.util.List;

public class Item {

    private Integer Id;
    private String NamePrefix;
    private String FirstName;
    private String LastName;
    private String MiddleName;
    /**
     * Takes any Integer: the Visibilitys codes 0 to 2 are the named values, but nothing rejects
     * other numbers or null.
     */
    private Integer Visibility;
    /**
     * The three lists start empty, so elements can be added to a fresh Item through its getters
     * without a null check; passing null to a setter removes that guarantee.
     */
    private List<Address> Address = new ArrayList<Address>();
    private List<Communication> Communication = new ArrayList<Communication>();
    private List<Organisation> Organisation = new ArrayList<Organisation>();

    public void setId(Integer id) {
        this.Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public Item withId(Integer id) {
        this.Id = id;
        return this;
    }

    public void setNamePrefix(String nameprefix) {
        this.NamePrefix = nameprefix;
    }

    public String getNamePrefix() {
        return NamePrefix;
    }

    public Item withNamePrefix(String nameprefix) {
        this.NamePrefix = nameprefix;
        return this;
    }

    public void setFirstName(String firstname) {
        this.FirstName = firstname;
    }

    public String getFirstName() {
        return FirstName;
    }

    public Item withFirstName(String firstname) {
        this.FirstName = firstname;
        return this;
    }

    public void setLastName(String lastname) {
        this.LastName = lastname;
    }

    public String getLastName() {
        return LastName;
    }

    public Item withLastName(String lastname) {
        this.LastName = lastname;
        return this;
    }

    public void setMiddleName(String middlename) {
        this.MiddleName = middlename;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public Item withMiddleName(String middlename) {
        this.MiddleName = middlename;
        return this;
    }

    public void setVisibility(Integer visibility) {
        this.Visibility = visibility;
    }

    public Integer getVisibility() {
        return Visibility;
    }

    public Item withVisibility(Integer visibility) {
        this.Visibility = visibility;
        return this;
    }

    public void setAddress(List<Address> address) {
        this.Address = address;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this Item.
     */
    public List<Address> getAddress() {
        return Address;
    }

    public Item withAddress(List<Address> address) {
        this.Address = address;
        return this;
    }

    public void setCommunication(List<Communication> communication) {
        this.Communication = communication;
    }

    public List<Communication> getCommunication() {
        return Communication;
    }

    public Item withCommunication(List<Communication> communication) {
        this.Communication = communication;
        return this;
    }

    public void setOrganisation(List<Organisation> organisation) {
        this.Organisation = organisation;
    }

    public List<Organisation> getOrganisation() {
        return Organisation;
    }

    public Item withOrganisation(List<Organisation> organisation) {
        this.Organisation = organisation;
        return this;
    }

    /**
     * Names the visibility codes 0, 1 and 2 for the Visibility field as plain Integer constants
     * rather than an enum, so compare them with equals, because == on Integer objects tests
     * identity.
     */
    public static class Visibilitys {

        public final static Integer VISIBLE = 0;
        public final static Integer COMMUNICATION_HIDDEN = 1;
        public final static Integer HIDDEN = 2;
    }

}
