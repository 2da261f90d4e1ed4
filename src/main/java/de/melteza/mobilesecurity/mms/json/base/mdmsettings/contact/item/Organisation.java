/*
 * Records an organisation linked to a contact as an id, a type code and a name, each with a
 * setter, a getter and a with-method that returns this for chaining.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item;

public class Organisation {

    private Integer Id;
    private Integer Type;
    private String Name;

    public void setId(Integer id) {
        this.Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public Organisation withId(Integer id) {
        this.Id = id;
        return this;
    }

    public void setType(Integer type) {
        this.Type = type;
    }

    public Integer getType() {
        return Type;
    }

    public Organisation withType(Integer type) {
        this.Type = type;
        return this;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }

    public Organisation withName(String name) {
        this.Name = name;
        return this;
    }

    /**
     * Unlike Address.Types, WORK is 1 here and OTHER is 2, so a type code must be read against the
     * class it belongs to.
     */
    public static class Types {

        public final static Integer NONE = 0;
        public final static Integer WORK = 1;
        public final static Integer OTHER = 2;
    }

}
