package de.melteza.mobilesecurity.licensing.dependencies.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the dependency license report read by DependencyLicenseActivity, written from its
 * callers beside Dependency.
 */
public class Report implements Parcelable {

    /**
     * Initialised empty because the Parcel constructor reads into this list instead of assigning
     * it.
     */
    @SerializedName("dependencies")
    @Expose
    public List<Dependency> dependencies = new ArrayList<Dependency>();

    protected Report(Parcel in) {
        // Must mirror writeToParcel, one list; Dependency's class loader lets its entries unparcel
        // as Dependency.
        in.readList(dependencies, Dependency.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(dependencies);
    }

    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };

    public List<Dependency> getDependencies() {
        return dependencies;
    }
}
