/*
 * Reads a whole asset file into a string. When reading fails it logs the error and returns an
 * empty string.
 */
package de.melteza.mobilesecurity.io;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetFileReader {

    private final AssetManager assetManager;

    public AssetFileReader(@NonNull AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @NonNull
    public String getFileAsString(@NonNull String fileName) {
        String content = "";
        try (InputStream is = assetManager.open(fileName)) {
            // The buffer is sized from available(), and content is replaced only when a single
            // read fills it, so a shorter read returns the empty string. The bytes are decoded
            // with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            if (is.read(buffer) == size) {
                content = new String(buffer);
            }
        } catch (IOException e) {
            Log.error(Flow.CORE, AssetFileReader.class, "Could not read json file: " + fileName, e);
        }
        return content;
    }
}
