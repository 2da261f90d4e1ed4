/*
 * Gson model of a feature toggle file, whose "configuration" array becomes the list, which stays
 * null when the key is absent.
 */
package de.melteza.mobilesecurity.featuretoggle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class FeatureConfiguration {
    @SerializedName("configuration")
    @Expose
    private List<SettingsPojo> configuration = null;

    List<SettingsPojo> getConfiguration() {
        return configuration;
    }
}
