/*
 * These are the value types PreferencesMigrator dispatches on. ACCOUNT_STATE turns a stored int
 * position into an enum name string.
 */
package de.melteza.mobile.encryptedpreferences

enum class SecurePreferenceType {
    INT,
    BOOLEAN,
    FLOAT,
    LONG,
    STRING,
    ACCOUNT_STATE
}
