/*
 * Holds a list of Item entries. The list starts as an empty ArrayList, so a fresh object returns
 * an empty list rather than null, but setItems and withItems store whatever reference is passed,
 * null included.
 */
package de.melteza.mobilesecurity.mms.json.base.eula;

import java.util.ArrayList;
import java.util.List;

public class PostResponse {

    private List<Item> Items = new ArrayList<Item>();

    public PostResponse() {
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public PostResponse withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }
}
