/*
 * Wraps a list of Items. The field starts as an empty ArrayList, and setItems or withItems replace
 * the reference without copying, so later changes to the caller's list show here.
 */
package de.melteza.mobilesecurity.mms.json.base.requestunblockapp;

import java.util.ArrayList;
import java.util.List;

public class PutRequest {
    private List<Item> Items = new ArrayList();

    public void setItems(List<Item> value) {
        this.Items = value;
    }

    public List<Item> getItems() {
        return this.Items;
    }

    public PutRequest withItems(List<Item> value) {
        this.Items = value;
        return this;
    }
}
