/*
 * Holds a shared set of storage paths and hands out copies.
 */
package de.melteza.androidscan;

import java.util.HashSet;
import java.util.Set;

public class DataUtils {
    private static Set<String> storages = new HashSet<>();

    static Set<String> getStorages() {
        return new HashSet<>(storages);
    }
}
