/*
 * Holds one element of the list carried by the app PutRequest: name, version, icon, identifier,
 * size and hash code, each reachable through a setter or a chaining with* method that returns the
 * same instance.
 */
package de.melteza.mobilesecurity.mms.json.base.app;

public class Item {

    /**
     * The capitalized field names are kept as they stand; under Gson's default naming they become
     * the JSON keys.
     */
    private String Name;
    private String Version;
    private String PngIcon;
    private String Identifier;
    /**
     * Boxed Integers stay null until set, so an unset Size or HashCode is not the same as zero.
     */
    private Integer Size;
    private Integer HashCode;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    /**
     * Each with* method changes this object in place and returns it, so calls chain, e.g. new
     * Item().withName(n).withVersion(v).
     */
    public Item withName(String Name) {
        this.Name = Name;
        return this;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getVersion() {
        return Version;
    }

    public Item withVersion(String Version) {
        this.Version = Version;
        return this;
    }

    public void setPngIcon(String PngIcon) {
        this.PngIcon = PngIcon;
    }

    public String getPngIcon() {
        return PngIcon;
    }

    public Item withPngIcon(String PngIcon) {
        this.PngIcon = PngIcon;
        return this;
    }

    public void setIdentifier(String Identifier) {
        this.Identifier = Identifier;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public Item withIdentifier(String Identifier) {
        this.Identifier = Identifier;
        return this;
    }

    public void setSize(Integer Size) {
        this.Size = Size;
    }

    public Integer getSize() {
        return Size;
    }

    public Item withSize(Integer Size) {
        this.Size = Size;
        return this;
    }

    public void setHashCode(Integer HashCode) {
        this.HashCode = HashCode;
    }

    public Integer getHashCode() {
        return HashCode;
    }

    public Item withHashCode(Integer HashCode) {
        this.HashCode = HashCode;
        return this;
    }

}
