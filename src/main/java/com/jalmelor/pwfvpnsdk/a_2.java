package com.jalmelor.pwfvpnsdk;

import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService.AutoActivationServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's "Always-ON VPN" options, written from its callers (the obfuscated class "a" beside
 * the package "a", hence its name): one option for encryption and one for compression, off until
 * set.
 */
public class a_2 {
    /**
     * Both options start inactive, so nothing switches on by itself until a caller stores a list.
     */
    private static List<AutoActivationService> options = defaults();

    private static List<AutoActivationService> defaults() {
        List<AutoActivationService> list = new ArrayList<>();
        list.add(new AutoActivationService(AutoActivationServiceType.ENCRYPTION, false));
        list.add(new AutoActivationService(AutoActivationServiceType.COMPRESSION, false));
        return list;
    }

    /**
     * Only the list is copied; the option objects are shared, so setActive on one changes the
     * stored option.
     */
    public static synchronized List<AutoActivationService> a() {
        return new ArrayList<>(options);
    }

    /**
     * Keeps its own copy, so later edits to the caller's list are not seen; a null list throws.
     */
    public static synchronized void a(List<AutoActivationService> newOptions) {
        options = new ArrayList<>(newOptions);
    }
}
