package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

import java.util.ArrayList;
import java.util.List;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.app.Config;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.app.Item;

/**
 * App lock settings of one profile as the management server sends them: the lock's configuration
 * and the listed apps. Boxed fields, null when not sent.
 */
public class App {

    /**
     * Null when not sent; unboxing it unchecked throws a NullPointerException.
     */
    private Integer ProfileId;
    private Config Config;
    /**
     * Starts empty, but setItems and withItems store the given list as it is, null included,
     * without copying it.
     */
    private List<Item> Items = new ArrayList<Item>();

    public void setProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
    }

    public Integer getProfileId() {
        return ProfileId;
    }

    public App withProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
        return this;
    }

    public void setConfig(Config Config) {
        this.Config = Config;
    }

    public Config getConfig() {
        return Config;
    }

    public App withConfig(Config Config) {
        this.Config = Config;
        return this;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public App withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }
}
