/*
 * Lists the value types that PreferenceMigrator can copy. Each type selects the matching typed
 * getter and setter on SharedPreferences.
 */
package de.melteza.mobilesecurity.changelog.migration;

public enum PreferenceType {
    INT,
    BOOLEAN,
    FLOAT,
    LONG,
    STRING
}
