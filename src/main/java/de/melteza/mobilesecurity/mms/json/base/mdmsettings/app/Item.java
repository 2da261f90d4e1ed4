/*
 * Carries one app entry in four nullable fields, each settable directly or through a with-method
 * that returns this for chaining.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.app;

public class Item {

    private String Name;
    private String Identifier;
    /**
     * Only a stored number: it does not override Object.hashCode, and since equals is not
     * overridden either, two Items with equal fields still compare unequal.
     */
    private Integer HashCode;
    private Boolean Protected;

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }

    public Item withName(String name) {
        this.Name = name;
        return this;
    }

    public void setIdentifier(String identifier) {
        this.Identifier = identifier;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public Item withIdentifier(String identifier) {
        this.Identifier = identifier;
        return this;
    }

    public void setHashCode(Integer hashcode) {
        this.HashCode = hashcode;
    }

    public Integer getHashCode() {
        return HashCode;
    }

    public Item withHashCode(Integer hashcode) {
        this.HashCode = hashcode;
        return this;
    }

    public void setProtected(Boolean protect) {
        this.Protected = protect;
    }

    /**
     * Null when never set, so callers who unbox it to boolean must check it first.
     */
    public Boolean getProtected() {
        return Protected;
    }

    public Item withProtected(Boolean protect) {
        this.Protected = protect;
        return this;
    }

}
