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

    /**
     * Detects a Jenkins build by the JENKINS_URL variable Jenkins sets for its builds.
     */
    public static boolean isRunningOnJenkins() {
        return System.getenv("JENKINS_URL") != null;
    }
}
