/*
 * Describes one entry in an app unblock request: date, profile id, name, version, icon,
 * identifier, size and an integer hash code. Each field has a setter, a getter and a chaining
 * with-method, and the PutRequest in the same package holds a list of these.
 */
package de.melteza.mobilesecurity.mms.json.base.requestunblockapp;

import java.util.Date;

public class Item {
    /**
     * The field is named like its type java.util.Date; Java keeps type and variable names apart,
     * so the declaration compiles and Date in the method signatures still means the class.
     */
    private Date Date;
    /**
     * This is a plain data value: the class does not override hashCode or equals, so two Items
     * with identical fields stay distinct in a HashSet or as map keys.
     */
    private Integer HashCode;
    private String Identifier;
    private String Name;
    /**
     * Stored as a String exactly as given; the class neither checks nor converts its contents.
     */
    private String PngIcon;
    private Integer ProfileId;
    private Integer Size;
    private String Version;

    public void setDate(Date value) {
        this.Date = value;
    }

    public Date getDate() {
        return this.Date;
    }

    public Item withDate(Date value) {
        this.Date = value;
        return this;
    }

    public void setProfileId(Integer value) {
        this.ProfileId = value;
    }

    public Integer getProfileId() {
        return this.ProfileId;
    }

    public Item withProfileId(Integer value) {
        this.ProfileId = value;
        return this;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return this.Name;
    }

    public Item withName(String value) {
        this.Name = value;
        return this;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public String getVersion() {
        return this.Version;
    }

    public Item withVersion(String value) {
        this.Version = value;
        return this;
    }

    public void setPngIcon(String value) {
        this.PngIcon = value;
    }

    public String getPngIcon() {
        return this.PngIcon;
    }

    public Item withPngIcon(String value) {
        this.PngIcon = value;
        return this;
    }

    public void setIdentifier(String value) {
        this.Identifier = value;
    }

    public String getIdentifier() {
        return this.Identifier;
    }

    public Item withIdentifier(String value) {
        this.Identifier = value;
        return this;
    }

    public void setSize(Integer value) {
        this.Size = value;
    }

    public Integer getSize() {
        return this.Size;
    }

    public Item withSize(Integer value) {
        this.Size = value;
        return this;
    }

    public void setHashCode(Integer value) {
        this.HashCode = value;
    }

    public Integer getHashCode() {
        return this.HashCode;
    }

    public Item withHashCode(Integer value) {
        this.HashCode = value;
        return this;
    }
}
