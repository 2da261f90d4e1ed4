/*
 * Reads the device-unique ID property from a MediaDrm session for the scheme UUID below and
 * returns it Base64-encoded, or an empty string when the scheme is unsupported or a
 * NullPointerException is thrown. Newer Android releases close the session with
 * try-with-resources, while older ones release it in a finally block.
 */
package de.melteza.mobile.deviceidentifier;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import de.melteza.mobile.crypto.Base64;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.UUID;

public final class MediaDRMUtils {

    public static String getMediaDRMUniqueDeviceId() {
        // Stays empty and is returned as is whenever creating the session or reading the property
        // fails.
        String mediaDRMDeviceId = "";
        // Widevine DRM scheme
        UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
        MediaDrm mediaDrm = null;
        // Only releases above P use try-with-resources here; P and earlier take the explicit
        // release() path below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try (MediaDrm mediaDrm2 = new MediaDrm(uuid)) {
                mediaDRMDeviceId = getEncodedId(mediaDrm2);
            } catch (NullPointerException | UnsupportedSchemeException error) {
                SentryLogcatAdapter.e(MediaDRMUtils.class.getSimpleName(),
                        "Could not calculate MediaDRM unique id. " + error.getMessage());
            }
        } else {
            try {
                mediaDrm = new MediaDrm(uuid);
                mediaDRMDeviceId = getEncodedId(mediaDrm);
            } catch (NullPointerException | UnsupportedSchemeException error) {
                SentryLogcatAdapter.e(MediaDRMUtils.class.getSimpleName(),
                        "Could not calculate MediaDRM unique id. " + error.getMessage());
            } finally {
                // mediaDrm is still null if the constructor threw, so release() only runs for a
                // session that was actually created.
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }

        return mediaDRMDeviceId;
    }

    /**
     * Only NullPointerException and UnsupportedSchemeException are caught by the caller, so any
     * other exception from reading the property reaches whoever called getMediaDRMUniqueDeviceId.
     */
    private static String getEncodedId(MediaDrm mediaDrm) {
        byte[] deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
        return Base64.encodeToString(deviceUniqueId, 0);
    }
}
