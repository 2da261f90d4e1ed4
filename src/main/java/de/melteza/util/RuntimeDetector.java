/*
 * Detects Android at runtime by checking whether android.Manifest can be loaded.
 */
package de.melteza.util;

public final class RuntimeDetector {
    public static boolean isRunningOnAndroid() {
        try {
            Class.forName("android.Manifest");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }
}
