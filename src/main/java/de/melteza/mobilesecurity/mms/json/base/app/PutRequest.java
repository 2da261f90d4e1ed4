/*
 * Wraps the list of app items for a put request.
 */
package de.melteza.mobilesecurity.mms.json.base.app;

import java.util.ArrayList;
import java.util.List;

public class PutRequest {

    /**
     * Starts as an empty list; setItems and withItems store the caller's list itself.
     */
    private List<Item> Items = new ArrayList<Item>();

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public PutRequest withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }

}
