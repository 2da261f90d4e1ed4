package de.melteza.mobilesecurity.licensing.dependencies.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group entry of a Dependency, written from Dependency, which only parcels its list; nothing
 * reads a member of it.
 */
public class Group implements Parcelable {

    /**
     * Reads nothing, as writeToParcel writes nothing: a Group always comes back from a Parcel as
     * an empty instance.
     */
    protected Group(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcel looks this field up by name when it reads a Group back.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
