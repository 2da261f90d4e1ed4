/*
 * Root of the dependency report JSON, whose list stays null when "dependencies" is absent.
 */
package de.melteza.mobilesecurity.information.dependencies.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Report {
    @SerializedName("dependencies")
    @Expose
    public List<Dependency> dependencies;
}
