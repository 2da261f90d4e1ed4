package de.melteza.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The server domains the app verified as its own (written from its caller: the remote management
 * client adds its server's domain before each request).
 */
public final class ThumbPrint {
    /**
     * Synchronized set, so adds from different threads need no lock of their own.
     */
    private static final Set<String> verifiedDomains = Collections.synchronizedSet(new HashSet<String>());

    private ThumbPrint() {
    }

    /**
     * Null and empty domains are skipped. Others are stored lower-cased, so case variants and
     * repeats add nothing.
     */
    public static void addVerifiedDomains(String... domains) {
        for (String domain : domains) {
            if (domain != null && !domain.isEmpty()) {
                verifiedDomains.add(domain.toLowerCase());
            }
        }
    }
}
