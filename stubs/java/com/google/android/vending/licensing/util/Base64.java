// Stand-in for the Base64 helper of Google's Play licensing library (LVL), which Maven Central
// does not serve. Only the encoder the app calls (for its HTTP Basic header) is here; it hands on
// to the JDK's encoder: standard alphabet, padded, no line breaks. No licence check lives here.
package com.google.android.vending.licensing.util;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
