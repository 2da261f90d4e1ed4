/*
 * Abstract Serializable base with no members; subclasses gain only the Serializable marker.
 */
package de.melteza.webportal.android.authentification;

import java.io.Serializable;

public abstract class AuthRequest implements Serializable {
}
