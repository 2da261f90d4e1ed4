package de.melteza.mobilesecurity.inapp.util;

/**
 * Base64 of the in-app helpers: standard alphabet with padding, no line breaks (the JDK's encoder).
 */
public class Base64 {

    /**
     * Example: bytes {1, 2, 3} encode to "AQID", and {1, 2} to "AQI=". A null array throws.
     */
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
