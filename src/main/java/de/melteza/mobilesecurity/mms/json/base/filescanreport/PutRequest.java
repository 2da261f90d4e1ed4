/*
 * Bundles Item records into one list. The list starts empty rather than null, and the setter and
 * with-method replace the reference instead of copying it, so later changes to the caller's list
 * show through here.
 */
package de.melteza.mobilesecurity.mms.json.base.filescanreport;

import java.util.ArrayList;
import java.util.List;

public class PutRequest {

    private List<Item> Items = new ArrayList<Item>();
    
    public PutRequest() {
    }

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
