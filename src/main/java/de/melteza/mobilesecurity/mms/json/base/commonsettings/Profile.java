package de.melteza.mobilesecurity.mms.json.base.commonsettings;

/**
 * One profile, with Type expected to be a Types value.
 */
public class Profile {

    private Long Id;
    /**
     * Boxed, so an absent Enabled is null and unboxing it throws.
     */
    private Boolean Enabled;
    private Integer Type;
    private String Name;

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
     * Values for Type; only 0 and 1 are defined.
     */
    public static class Types {

        public static final Integer CORPORATE = 0;
        public static final Integer PRIVATE = 1;

    }
}
