package de.melteza.mobile.identity;

public final class RuntimeDetector {

    /**
     * Detects Android by whether android.Manifest can be loaded on the classpath.
     */
    public static boolean isRunningOnAndroid() {
        try {
            Class.forName("android.Manifest");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
