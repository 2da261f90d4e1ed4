/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package de.melteza.libjantiphishing;

public class ServerNotReachableException extends Exception {
    public ServerNotReachableException(String message) {
        super(message);
    }
}
