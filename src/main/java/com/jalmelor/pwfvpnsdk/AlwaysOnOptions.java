/*
 * Holds the process-wide list of auto activation options behind two synchronized accessors. Both
 * getOptions and setOptions copy the list itself, not its elements, so a list a caller passes in
 * or gets back is never the stored one.
 */
package com.jalmelor.pwfvpnsdk;

import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService.AutoActivationServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's "Always-ON VPN" options, written from its callers (the obfuscated class "a"): one
 * option for encryption and one for compression, off until set.
 */
public class AlwaysOnOptions {
    /**
     * Starts with encryption and compression both off. setOptions replaces the whole list, so an
     * option left out of a new list is gone rather than kept.
     */
    private static List<AutoActivationService> options = defaults();

    private static List<AutoActivationService> defaults() {
        List<AutoActivationService> list = new ArrayList<>();
        list.add(new AutoActivationService(AutoActivationServiceType.ENCRYPTION, false));
        list.add(new AutoActivationService(AutoActivationServiceType.COMPRESSION, false));
        return list;
    }

    public static synchronized List<AutoActivationService> getOptions() {
        return new ArrayList<>(options);
    }

    public static synchronized void setOptions(List<AutoActivationService> newOptions) {
        options = new ArrayList<>(newOptions);
    }
}
