package de.melteza.exceptions;

/**
 * An XML document that can't be read as expected, e.g. an element that must be unique occurs twice.
 */
public class XmlException extends Exception {

    /**
     * Carries only a message. The underlying cause is not kept.
     */
    public XmlException(final String message) {
        super(message);
    }
}
