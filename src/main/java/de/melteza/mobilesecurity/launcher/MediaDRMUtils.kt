/*
 * Returns the device's MediaDrm unique-ID property for the WIDEVINE_UUID scheme, Base64-encoded,
 * or an empty string if a NullPointerException or UnsupportedSchemeException is thrown. The two
 * branches differ only in how the MediaDrm is freed. Any other exception propagates to the caller.
 */
package de.melteza.mobilesecurity.launcher

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build
import android.util.Base64
import io.sentry.android.core.SentryLogcatAdapter
import java.util.UUID

object MediaDRMUtils {

    /**
     * Built from its most and least significant bits, this UUID selects the DRM scheme that
     * MediaDrm is opened with.
     */
    private val WIDEVINE_UUID: UUID =
        UUID(-1301668207276963122L, -6645017420763422227L)

    @JvmStatic
    fun getMediaDRMUniqueDeviceId(): String {
        // This value stays empty whenever one of the caught exceptions occurs before assignment.
        var base64Hash = ""
        // Above P, use() closes the MediaDrm even if reading the property throws.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                MediaDrm(WIDEVINE_UUID).use { wvDrm ->
                    base64Hash = getEncodedId(wvDrm)
                }
            } catch(e: NullPointerException) {
                SentryLogcatAdapter.e(MediaDRMUtils::class.java.simpleName, "Could not calculate MediaDRM unique id. ${e.message}")
            } catch(e: UnsupportedSchemeException) {
                SentryLogcatAdapter.e(MediaDRMUtils::class.java.simpleName, "Could not calculate MediaDRM unique id. ${e.message}")
            }
        } else {
            // The variable is nullable so that finally releases only an instance whose constructor
            // succeeded.
            var wvDrm: MediaDrm? = null
            try {
                wvDrm = MediaDrm(WIDEVINE_UUID)
                base64Hash = getEncodedId(wvDrm)
            } catch(e: NullPointerException) {
                SentryLogcatAdapter.e(MediaDRMUtils::class.java.simpleName, "Could not calculate MediaDRM unique id. ${e.message}")
            } catch(e: UnsupportedSchemeException) {
                SentryLogcatAdapter.e(MediaDRMUtils::class.java.simpleName, "Could not calculate MediaDRM unique id. ${e.message}")
            } finally {
                wvDrm?.release()
            }
        }
        return base64Hash
    }

    private fun getEncodedId(drm: MediaDrm): String {
        // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline.
        val wideVineId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        return Base64.encodeToString(wideVineId, 0)
    }
}
