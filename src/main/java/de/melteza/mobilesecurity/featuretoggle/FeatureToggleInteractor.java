package de.melteza.mobilesecurity.featuretoggle;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.io.AssetFileReader;
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan;

import java.io.File;

public class FeatureToggleInteractor {
    public enum Feature {
        /**
         * Each constant maps to a JSON asset inside the feature_toggles folder, e.g.
         * feature_toggles/initial_settings.json.
         */
        INITIAL_SETUP("initial_settings.json"), FEATURE_TOGGLES("feature_toggles.json");

        private static final String FOLDER = "feature_toggles";
        private final File file;

        Feature(String fileName) {
            this.file = new File(FOLDER, fileName);
        }

        File getFile() {
            return file;
        }
    }

    private final SideLoadScan sideLoadScan;
    private final AssetFileReader assetFileReader;
    private final Gson gson;
    private final SharedPreferences
                                  preferences;
    private final SecurePreferences securePreferences;

    public FeatureToggleInteractor(AssetFileReader assetFileReader,
            Gson gson,
            SharedPreferences preferences,
            SideLoadScan sideLoadScan,
            SecurePreferences securePreferences) {
        this.assetFileReader = assetFileReader;
        this.gson = gson;
        this.preferences = preferences;
        this.sideLoadScan = sideLoadScan;
        this.securePreferences = securePreferences;
    }

    /**
     * Reads and applies initial settings
     *
     * @param feature Which set of settings?
     */
    public void init(Feature feature) {
        // Gson returns null for empty input, which takes the "no settings" branch instead of
        // writing.
        FeatureConfiguration configuration = parseJson(read(feature));
        if (configuration != null) {
            write(configuration);
            Log.debug(Flow.LAUNCH, FeatureToggleInteractor.class, "Initial settings applied.");
        } else {
            Log.debug(Flow.LAUNCH, FeatureToggleInteractor.class, "No initial settings applied.");
        }
        // Runs whether or not any settings were applied, so the side-load component is always
        // configured on init.
        sideLoadScan.setupSideLoadComponent("download", securePreferences.getAccountState());
    }

    /**
     * Write settings coming from a feature toggle file.
     *
     * @param featureConfiguration The settings
     */
    private void write(@NonNull FeatureConfiguration featureConfiguration) {
        SharedPreferences.Editor editor = preferences.edit();

        // Throws if the file parsed but lacked a "configuration" array, since the list is then
        // null.
        for (SettingsPojo settingsPojo : featureConfiguration.getConfiguration()) {
            // Every entry is stored as a boolean under its own key; a repeated key keeps the last
            // value.
            editor.putBoolean(settingsPojo.getKey(), settingsPojo.isActive());
        }

        // apply() writes asynchronously, so readers right after init see the in-memory values but
        // disk may lag.
        editor.apply();
    }

    /**
     * Reads a JSON string and gives a {@link FeatureConfiguration} object back.
     *
     * @param json the json string
     * @return the clean {@link FeatureConfiguration} object
     */
    private FeatureConfiguration parseJson(String json) {
        return gson.fromJson(json, FeatureConfiguration.class);
    }

    /**
     * Read a particular feature toggle file and returns the read content.
     *
     * @param feature A file mapped to a feature.
     * @return All fields from read file as string.
     */
    @NonNull
    private String read(Feature feature) {
        // The path is relative to the assets root, built from the enum's folder and file name.
        return assetFileReader.getFileAsString(feature.getFile().getPath());
    }

}
