/*
 * Gson model of one entry in the dependency report, holding its project, version, licenses, url,
 * developers and year. The licenses list starts empty, so it is not null when the key is absent,
 * while developers stays null in that case.
 */
package de.melteza.mobilesecurity.information.dependencies.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Dependency {
    @SerializedName("project")
    @Expose
    public String project;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("dependency")
    @Expose
    public String dependencyName;
    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("licenses")
    @Expose
    public List<License> licenses = new ArrayList<>();
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("developers")
    @Expose
    public List<String> developers;
    @SerializedName("year")
    @Expose
    public String year;
}
