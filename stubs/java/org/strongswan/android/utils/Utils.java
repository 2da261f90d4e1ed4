/*
 * Stand-in for strongSwan's utility class (org.strongswan.android.utils), whose source is not in
 * the tree: the hex conversion the certificate store calls.
 */
package org.strongswan.android.utils;

public class Utils {
    private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            hex[i * 2] = HEXDIGITS[value >>> 4];
            hex[i * 2 + 1] = HEXDIGITS[value & 0xf];
        }
        return new String(hex);
    }
}
