package de.melteza.mobilesecurity.licensing.dependencies.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Dependency implements Parcelable {

    @SerializedName("project")
    @Expose
    public String project;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * The lists start empty so the Parcel constructor can fill them in place with readList.
     */
    @SerializedName("groups")
    @Expose
    public List<Group> groups = new ArrayList<Group>();

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("copyright")
    @Expose
    public List<Copyright> copyright = new ArrayList<Copyright>();

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("licenses")
    @Expose
    public List<License> licenses = new ArrayList<License>();

    /**
     * The read order here must match writeToParcel field for field; a swapped pair would put
     * values into the wrong fields or fail on the String casts.
     */
    protected Dependency(Parcel in) {
        project = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        // readList appends to the existing list and uses the given class loader to recreate each
        // element.
        in.readList(groups, Group.class.getClassLoader());
        version = (String) in.readValue(String.class.getClassLoader());
        in.readList(copyright, Copyright.class.getClassLoader());
        url = (String) in.readValue(String.class.getClassLoader());
        in.readList(licenses, License.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(project);
        dest.writeValue(description);
        // writeList writes each element with writeValue, so every element must be of a type that
        // Parcel can write.
        dest.writeList(groups);
        dest.writeValue(version);
        dest.writeList(copyright);
        dest.writeValue(url);
        dest.writeList(licenses);
    }

    public static final Parcelable.Creator<Dependency> CREATOR = new Parcelable.Creator<Dependency>() {
        @Override
        public Dependency createFromParcel(Parcel in) {
            return new Dependency(in);
        }

        @Override
        public Dependency[] newArray(int size) {
            return new Dependency[size];
        }
    };

    public String getProject() {
        return project;
    }

    public String getDescription() {
        return description;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getVersion() {
        return version;
    }

    public List<Copyright> getCopyright() {
        return copyright;
    }

    public String getUrl() {
        return url;
    }

    public List<License> getLicenses() {
        return licenses;
    }
}
