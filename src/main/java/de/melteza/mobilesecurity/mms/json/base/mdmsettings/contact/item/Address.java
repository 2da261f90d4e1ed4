/*
 * Stores one postal address of a contact as an id, a type code and seven free-text parts from
 * street to country. Each field has a setter, a getter and a chaining with-method that returns
 * this. No method parses, validates or formats any part, so every value is kept exactly as given.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.contact.item;

public class Address {

    /**
     * Nullable boxed id; nothing here enforces that ids are unique among a contact's addresses.
     */
    private Integer Id;
    /**
     * Expected to hold one of the Types codes, but any Integer or null is stored unchanged.
     */
    private Integer Type;
    private String Street;
    private String PostOfficeBox;
    /**
     * Kept as a String rather than a number, so a leading zero, as in 0123, survives.
     */
    private String Postcode;
    private String City;
    private String Neighbourhood;
    private String State;
    private String Country;

    public void setId(Integer id) {
        this.Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public Address withId(Integer id) {
        this.Id = id;
        return this;
    }

    public void setType(Integer type) {
        this.Type = type;
    }

    public Integer getType() {
        return Type;
    }

    public Address withType(Integer type) {
        this.Type = type;
        return this;
    }

    public void setStreet(String street) {
        this.Street = street;
    }

    public String getStreet() {
        return Street;
    }

    public Address withStreet(String street) {
        this.Street = street;
        return this;
    }

    public void setPostOfficeBox(String postofficebox) {
        this.PostOfficeBox = postofficebox;
    }

    public String getPostOfficeBox() {
        return PostOfficeBox;
    }

    public Address withPostOfficeBox(String postofficebox) {
        this.PostOfficeBox = postofficebox;
        return this;
    }

    public void setPostcode(String postcode) {
        this.Postcode = postcode;
    }

    public String getPostcode() {
        return Postcode;
    }

    public Address withPostcode(String postcode) {
        this.Postcode = postcode;
        return this;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getCity() {
        return City;
    }

    public Address withCity(String city) {
        this.City = city;
        return this;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.Neighbourhood = neighbourhood;
    }

    public String getNeighbourhood() {
        return Neighbourhood;
    }

    public Address withNeighbourhood(String neighbourhood) {
        this.Neighbourhood = neighbourhood;
        return this;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getState() {
        return State;
    }

    public Address withState(String state) {
        this.State = state;
        return this;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public String getCountry() {
        return Country;
    }

    public Address withCountry(String country) {
        this.Country = country;
        return this;
    }

    /**
     * The four codes run from 0 to 3 with NONE at 0, so a zero Type maps to NONE, while a null
     * Type matches none of them.
     */
    public static class Types {

        public final static Integer NONE = 0;
        public final static Integer PRIVATE = 1;
        public final static Integer WORK = 2;
        public final static Integer OTHER = 3;
    }

}
