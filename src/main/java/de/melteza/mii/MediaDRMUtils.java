package de.melteza.mii;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import androidx.annotation.NonNull;

import de.melteza.mobile.crypto.Base64;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.UUID;

/**
 * Reads the MediaDRM (Widevine) unique device id.
 */
public final class MediaDRMUtils {

    /**
     * Base64 flag 0 is the default encoding mode.
     */
    private static String getEncodedId(@NonNull MediaDrm mediaDrm) {
        return Base64.encodeToString(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), 0);
    }

    /**
     * Calculates the MediaDRM Unique ID as Base64 string.
     *
     * @return the MediaDRM Unique ID as Base64 string or empty string in case of an error
     */
    public static String getMediaDRMUniqueDeviceId() {
        // The Widevine DRM scheme UUID, built from its two 64-bit halves.
        @NonNull UUID WideVine_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);

        // from API level 29 the MediaDrm is closed by try-with-resources
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // MediaDrm is AutoCloseable only from API 29 on, so try-with-resources is limited to
            // those versions.
            try (MediaDrm mediaDrm = new MediaDrm(WideVine_UUID)){
                return getEncodedId(mediaDrm);
            } catch (NullPointerException | UnsupportedSchemeException e) {
                // Only NullPointerException and UnsupportedSchemeException are caught; other
                // runtime exceptions propagate to the caller.
                SentryLogcatAdapter.e(MediaDRMUtils.class.getSimpleName(), "Could not calculate MediaDRM unique id. " + e.getMessage());
            }
        } else {
            MediaDrm mediaDrm = null;

            try {
                // On older versions release() must be called by hand in finally, even after a
                // successful return.
                mediaDrm = new MediaDrm(WideVine_UUID);
                return getEncodedId(mediaDrm);
            } catch (NullPointerException | UnsupportedSchemeException e) {
                SentryLogcatAdapter.e(MediaDRMUtils.class.getSimpleName(), "Could not calculate MediaDRM unique id. " + e.getMessage());
            } finally {
                if (mediaDrm != null) mediaDrm.release();
            }
        }

        // Reached only after a caught failure; callers get an empty string rather than null.
        return "";
    }
}
