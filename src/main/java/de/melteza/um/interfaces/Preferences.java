package de.melteza.um.interfaces;

/**
 * Key-value store the update manager module reads and writes its settings through; the app
 * attaches its implementation with {@link de.melteza.um.Module#attachPreferences(Preferences)}.
 */
public interface Preferences {
    void putBoolean(String key, boolean b);

    boolean getBoolean(String key, boolean b);

    void putInt(String key, int i);

    int getInt(String key, int i);

    void putLong(String key, long l);

    long getLong(String key, long l);

    void putFloat(String key, float v);

    float getFloat(String key, float v);

    void putString(String key, String s);

    String getString(String key, String s);

    /**
     * These two flags are read-only here, since the interface declares no matching put method for
     * either.
     */
    boolean isChinaOGPartner();

    boolean isDebugMode();
}
