/*
 * Gson model of one toggle entry, pairing a preference key with the boolean value to store under
 * it.
 */
package de.melteza.mobilesecurity.featuretoggle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class SettingsPojo {

    @SerializedName("key")
    @Expose
    private String key;
    /**
     * The JSON name "value" maps to this field, which stays false when the entry omits it.
     */
    @SerializedName("value")
    @Expose
    private boolean active;

    public String getKey() {
        return key;
    }

    public boolean isActive() {
        return active;
    }

}
