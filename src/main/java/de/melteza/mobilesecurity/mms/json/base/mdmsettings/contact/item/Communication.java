/*
 * Holds one way to reach a contact as an id, a type code and a single string value, each with a
 * setter, a getter and a chaining with-method.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item;

public class Communication {

    private Integer Id;
    private Integer Type;
    /**
     * One string serves every kind in Types, so a phone number and a mail address share this
     * field, and nothing checks its format against Type.
     */
    private String Value;

    public void setId(Integer id) {
        this.Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public Communication withId(Integer id) {
        this.Id = id;
        return this;
    }

    public void setType(Integer type) {
        this.Type = type;
    }

    public Integer getType() {
        return Type;
    }

    public Communication withType(Integer type) {
        this.Type = type;
        return this;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getValue() {
        return Value;
    }

    public Communication withValue(String value) {
        this.Value = value;
        return this;
    }

    /**
     * Eight consecutive codes from 0 to 7; nothing here ties a code to the format of Value.
     */
    public static class Types {

        public final static Integer NONE = 0;
        public final static Integer MOBILE = 1;
        public final static Integer PHONE_PRIVATE = 2;
        public final static Integer PHONE_WORK = 3;
        public final static Integer FAX_PRIVATE = 4;
        public final static Integer FAX_WORK = 5;
        public final static Integer MAIL_PRIVATE = 6;
        public final static Integer MAIL_WORK = 7;
    }

}
