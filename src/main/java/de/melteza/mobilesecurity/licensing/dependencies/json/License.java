/*
 * Holds one license entry from JSON, its name and URL, and maps the name to a string resource for
 * the display name and to an HTML file in the app assets for the full text. Both lookups accept
 * only the five names defined below and throw a RuntimeException for any other. Adding a license
 * therefore needs a case in both switches plus a matching asset file.
 */
package de.melteza.mobilesecurity.licensing.dependencies.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class License implements Parcelable {

    @SerializedName("license")
    @Expose
    public String license;

    @SerializedName("license_url")
    @Expose
    public String licenseUrl;


    /**
     * Each name must equal the license value from JSON exactly, since a string switch compares
     * with equals and is case sensitive; the asset file declared below each name holds its text.
     */
    private static final String APACHE_2_LICENSE = "The Apache Software License, Version 2.0";
    private static final String APACHE_2_ASSET_FILE = "apache2.html";

    private static final String ANDROID_LICENSE = "Android Software Development Kit License";
    private static final String ANDROID_ASSET_FILE = "android_software_development_kit_license.html";

    private static final String MIT_LICENSE = "MIT License";
    private static final String MIT_ASSET_FILE = "mit_license.html";

    private static final String EPL = "Eclipse Public License - v 1.0";
    private static final String EPL_ASSET_FILE = "eclipse_public_license.html";

    private static final String LGPL = "GNU Lesser General Public License";
    private static final String LGPL_ASSET_FILE = "gnu_lesser_general_public_license_2_1.html";

    protected License(Parcel in) {
        license = (String) in.readValue(String.class.getClassLoader());
        licenseUrl = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(license);
        dest.writeValue(licenseUrl);
    }

    public static final Parcelable.Creator<License> CREATOR = new Parcelable.Creator<License>() {
        @Override
        public License createFromParcel(Parcel in) {
            return new License(in);
        }

        @Override
        public License[] newArray(int size) {
            return new License[size];
        }
    };


    public int getLicenseNameStrId() {
        // A null license makes this string switch throw NullPointerException before any case is
        // tried.
        switch (license) {
            case APACHE_2_LICENSE:
                return R.string.dependency_license_apache2_name;
            case ANDROID_LICENSE:
                return R.string.dependency_license_android_name;
            case MIT_LICENSE:
                return R.string.dependency_license_mit_name;
            case EPL:
                return R.string.dependency_license_epl_name;
            case LGPL:
                return R.string.dependency_license_lgpl_name;
            default:
                throw new RuntimeException("License with name " + license + " not found.");
        }
    }

    /**
     * Reads the asset line by line and joins the lines without separators before parsing the
     * result as HTML. An IOException is logged, and whatever was read so far is parsed, possibly
     * giving an empty Spanned; the RuntimeException for an unknown name is not caught here.
     */
    public Spanned getLicenseTextFromAssets(Context context) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = getLicenseFromAssets(context);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));

            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
            json.close();
        } catch (IOException e) {
            Log.error("Could not find license file in assets for license " + license + ".", FlowName.CORE, e, getClass().getName());
        }
        return Html.fromHtml(buf.toString());
    }

    /**
     * Picks the asset file name with the same five cases as getLicenseNameStrId and opens it; a
     * missing file reaches the caller as an IOException.
     */
    private InputStream getLicenseFromAssets(Context context) throws IOException {
        String fileName;
        switch (license) {
            case APACHE_2_LICENSE:
                fileName = APACHE_2_ASSET_FILE;
                break;
            case ANDROID_LICENSE:
                fileName = ANDROID_ASSET_FILE;
                break;
            case MIT_LICENSE:
                fileName = MIT_ASSET_FILE;
                break;
            case EPL:
                fileName = EPL_ASSET_FILE;
                break;
            case LGPL:
                fileName = LGPL_ASSET_FILE;
                break;
            default:
                throw new RuntimeException("License with name " + license + " not found.");
        }
        return context.getAssets().open(fileName);
    }
}
