/*
 * Describes the client program and its engine for JSON exchange. Jackson builds an instance
 * through the @JsonCreator constructor and writes it through the annotated getters. The engine
 * date is held as text: setEngineDate formats a Date with ClientInfo.DATE_FORMAT, while the
 * constructor stores the given string unchanged. product has no setter, so only the constructor
 * can set it.
 */
package de.melteza.webportal.android.dto.commonsettings;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.ClientInfo;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public final class ClientInfoDto implements Serializable {

    private String programVersion;
    /**
     * Like product, this stays 0 when the no-argument constructor is used and no setter is called.
     */
    private long engineType;
    private String engineVersion;
    private long product;
    private String engineDate;

    public ClientInfoDto() {
    }

    @JsonCreator
    public ClientInfoDto(
            @JsonProperty("programVersion") final String programVersion,
            @JsonProperty("engineType") final long engineType,
            @JsonProperty("engineVersion") final String engineVersion,
            @JsonProperty("product") final long product,
            @JsonProperty("engineDate") final String engineDate) {
        this.programVersion = programVersion;
        this.engineType = engineType;
        this.engineVersion = engineVersion;
        this.product = product;
        this.engineDate = engineDate;
    }

    /**
     * A null date is stored as an empty string and logged instead of throwing, so after this
     * setter runs engineDate is never null.
     */
    public void setEngineDate(final Date engineDate) {
        if (null == engineDate) {
            this.engineDate = "";
            Log.error("EngineDate cannot be null.", FlowName.ACTION_CENTER, this.getClass().getName());
        } else {
            this.engineDate = ClientInfo.DATE_FORMAT.format(engineDate);
        }
    }

    public void setEngineType(final long engineType) {
        this.engineType = engineType;
    }

    public void setEngineVersion(final String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setProgramVersion(final String programVersion) {
        this.programVersion = programVersion;
    }

    @JsonProperty("programVersion")
    public String getProgramVersion() {
        return this.programVersion;
    }

    @JsonProperty("engineType")
    public long getEngineType() {
        return this.engineType;
    }

    @JsonProperty("engineVersion")
    public String getEngineVersion() {
        return this.engineVersion;
    }

    @JsonProperty("product")
    public long getProduct() {
        return this.product;
    }

    @JsonProperty("engineDate")
    public String getEngineDate() {
        return this.engineDate;
    }

}
