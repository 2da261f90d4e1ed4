package com.bd.android.shared;

/**
 * Thrown when an SDK is used before its initialize call.
 */
public class NotInitializedException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it.
     */
    public NotInitializedException(String message) {
        super(message);
    }
}
