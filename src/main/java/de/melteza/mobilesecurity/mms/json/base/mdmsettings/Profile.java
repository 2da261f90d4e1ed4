/*
 * Describes one profile: a Long id, an enabled flag, a name and an integer Type code from the
 * nested Types class. Accessors come as setter, getter and chaining with-method triples, and
 * nothing is validated.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

public class Profile {

    private Boolean Enabled;
    /**
     * The id is a Long while the ProfileId fields in AntiTheft, CallFilter and Contact are
     * Integer. Long.equals(Integer) returns false even for equal numbers, so compare via longValue
     * or intValue.
     */
    private Long Id;
    private String Name;
    private Integer Type;

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Long getId() {
        return Id;
    }

    public Profile withId(Long Id) {
        this.Id = Id;
        return this;
    }

    public void setEnabled(Boolean Enabled) {
        this.Enabled = Enabled;
    }

    public Boolean getEnabled() {
        return Enabled;
    }

    public Profile withEnabled(Boolean Enabled) {
        this.Enabled = Enabled;
        return this;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Integer getType() {
        return Type;
    }

    public Profile withType(Integer Type) {
        this.Type = Type;
        return this;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public Profile withName(String Name) {
        this.Name = Name;
        return this;
    }

    /**
     * Codes are 0 for CORPORATE and 1 for PRIVATE. They are alternatives rather than bits, so a
     * profile carries one of them.
     */
    public static class Types {

        public final static Integer CORPORATE = 0x0;
        public final static Integer PRIVATE = 0x1;
    }
}
