/*
 * Enumerates the file extensions apk and dex; equals(String) matches an extension ignoring case
 * and rejects null.
 */
package de.melteza.scan.enums;

public enum  FileType {

    apk("apk"),
    dex("dex");

    private final String extensions;

    FileType(String extensions){
        this.extensions = extensions;
    }

    /**
     * Overloads rather than overrides equals, so it is chosen only for String arguments.
     */
    public boolean equals(String extension){
       return extension != null && this.extensions.equalsIgnoreCase(extension);
    }

    @Override
    public String toString() {
        return extensions;
    }
}
