/*
 * Names the two file kinds, APK and DEX, as enum values.
 */
package de.melteza.mobilesecurity.util.enums;

public enum FileType {
    APK,
    DEX
}
