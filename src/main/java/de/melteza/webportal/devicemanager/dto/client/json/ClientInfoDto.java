/*
 * Holds client engine and program details as a Jackson-mapped bean: two strings, a Date and an
 * Integer, each read and written through annotated accessors. It is nested inside
 * CommonSettingsDto under the clientInfo key.
 */
package de.melteza.webportal.devicemanager.dto.client.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ClientInfoDto implements Serializable {

    @JsonIgnore
    private String _engineVersion;

    /**
     * A Date is converted by Jackson's date handling, so its JSON form depends on how the mapper
     * is configured.
     */
    @JsonIgnore
    private Date _engineDate;

    @JsonIgnore
    private String _programVersion;

    /**
     * Boxed Integer rather than int, so an absent engineType key leaves null instead of zero.
     */
    @JsonIgnore
    private Integer _engineType;

    /**
     * No-argument constructor used by Jackson during deserialization.
     */
    public ClientInfoDto() {

    }

    @JsonProperty("engineVersion")
    public String getEngineVersion() {
        return _engineVersion;
    }

    @JsonProperty("engineVersion")
    public void setEngineVersion(final String version) {
        _engineVersion = version;
    }

    @JsonProperty("engineDate")
    public Date getEngineDate() {
        return _engineDate;
    }

    @JsonProperty("engineDate")
    public void setEngineDate(final Date date) {
        _engineDate = date;
    }

    @JsonProperty("programVersion")
    public String getProgramVersion() {
        return _programVersion;
    }

    @JsonProperty("programVersion")
    public void setProgramVersion(final String version) {
        _programVersion = version;
    }

    /**
     * @return EngineType
     */
    @JsonProperty("engineType")
    public Integer getEngineType() {
        return _engineType;
    }

    @JsonProperty("engineType")
    public void setEngineType(final Integer type) {
        _engineType = type;
    }

}
