package de.melteza.mobilesecurity.exception;

import android.content.Context;

/**
 * Thrown when a fragment is attached to a host that does not implement the listener interface
 * the fragment calls back through.
 */
public class InterfaceListenerException extends RuntimeException {

    public InterfaceListenerException(Context context, Class<?> listenerInterface) {
        // The message joins the host's toString() with the interface's full class name.
        super(context + " must implement " + listenerInterface.getName());
    }
}
