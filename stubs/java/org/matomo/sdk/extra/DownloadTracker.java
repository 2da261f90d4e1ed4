/*
 * Stand-in for the Matomo Android SDK's DownloadTracker (see ../Matomo.java): only the Extra
 * types the app implements.
 */
package org.matomo.sdk.extra;

public class DownloadTracker {
    public interface Extra {
        boolean isIntensiveWork();

        String buildExtraIdentifier();

        interface Custom extends Extra {
        }
    }
}
