package com.bd.android.shared.config;

/**
 * Source of remote configuration values for the SDKs.
 */
public interface IConfigSource {
    /**
     * Each implementation decides what an unknown key returns.
     */
    long getLong(String key);
}
