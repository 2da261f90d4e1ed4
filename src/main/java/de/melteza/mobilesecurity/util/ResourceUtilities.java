package de.melteza.mobilesecurity.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ResourceUtilities {

    private ResourceUtilities() {
    }

    /**
     * Reads a raw resource file and returns its contents as a string.
     *
     * @param context {@link Context} which is used to access resources
     * @param resourceId ID of the raw resource
     * @return contents of the raw resource as a string
     */
    public static String readRawResource(@NonNull Context context, @RawRes int resourceId) {
        // Every line is followed by '\n', so output ends with a newline even when the resource
        // does not. On a read error, whatever text was read so far is returned.
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        StringBuilder sBuilder = new StringBuilder();
        try {
            try (InputStreamReader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {

                BufferedReader reader = new BufferedReader(in);

                String line;
                while ((line = reader.readLine()) != null) {
                    sBuilder.append(line).append('\n');
                }
                // Closing the reader also closes the stream, so the close in finally acts on a
                // stream that is already closed.
                reader.close();
            }
        } catch (IOException e) {
            Log.error(Flow.CORE, ResourceUtilities.class, "Could not read raw resource.", e);
        } finally {
            // The finally block makes sure the raw stream is closed even when opening the reader
            // or reading fails.
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.error(Flow.CORE, ResourceUtilities.class, "Could not close input stream.", e);
            }
        }

        return sBuilder.toString();
    }
}
