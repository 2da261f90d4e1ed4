package de.melteza.mobilesecurity.licensing.dependencies.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Copyright implements Parcelable {

    @SerializedName("holder")
    @Expose
    public String holder;

    @SerializedName("year")
    @Expose
    public String year;

    /**
     * Fields are read in the same order writeToParcel writes them, holder then year; readValue
     * also restores null values.
     */
    protected Copyright(Parcel in) {
        holder = (String) in.readValue(String.class.getClassLoader());
        year = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(holder);
        dest.writeValue(year);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Copyright> CREATOR = new Parcelable.Creator<Copyright>() {
        @Override
        public Copyright createFromParcel(Parcel in) {
            return new Copyright(in);
        }

        @Override
        public Copyright[] newArray(int size) {
            return new Copyright[size];
        }
    };

    public String getHolder() {
        return holder;
    }

    public String getYear() {
        return year;
    }
}
