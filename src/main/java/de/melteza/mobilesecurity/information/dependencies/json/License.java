/*
 * Gson model of one license of a dependency. getLicenseType resolves the license name through
 * LicenseType's identifier lookup, so the name must match one of its identifiers.
 */
package de.melteza.mobilesecurity.information.dependencies.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.melteza.mobilesecurity.information.dependencies.LicenseType;

public class License {
    @SerializedName("license")
    @Expose
    public String name;

    @SerializedName("license_url")
    @Expose
    private String licenseUrl;

    public LicenseType getLicenseType() {
        return LicenseType.getLicenseTypeByIdentifier(name);
    }

}
