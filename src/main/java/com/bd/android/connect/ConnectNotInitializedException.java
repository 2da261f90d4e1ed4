/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.bd.android.connect;

public class ConnectNotInitializedException extends RuntimeException {
    public ConnectNotInitializedException(String message) {
        super(message);
    }

    private static final long serialVersionUID = -5676258525325950603L;
}
