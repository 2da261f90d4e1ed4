/*
 * Ties a profile id to a list of Item entries from the contact subpackage. The list starts as an
 * empty ArrayList, so getItems on a fresh object returns an empty list, not null. setItems and
 * withItems swap in the passed reference unchanged.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.Item;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    private Integer ProfileId;
    private List<Item> Items = new ArrayList<Item>();

    public void setProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
    }

    public Integer getProfileId() {
        return ProfileId;
    }

    public Contact withProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
        return this;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public Contact withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }
}
