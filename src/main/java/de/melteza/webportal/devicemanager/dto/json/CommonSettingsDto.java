/*
 * Groups device-wide settings into one JSON object: a nested ClientInfoDto under clientInfo plus
 * the gcmSenderId and name strings. Jackson builds the nested object through ClientInfoDto's own
 * annotated setters when it reads clientInfo.
 */
package de.melteza.webportal.devicemanager.dto.json;

import de.melteza.webportal.devicemanager.dto.client.json.ClientInfoDto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public final class CommonSettingsDto implements Serializable {

    /**
     * Null until setClientInfo is called or the JSON contains clientInfo, so callers reading it
     * must allow for null.
     */
    @JsonIgnore
    private ClientInfoDto _clientInfo;

    @JsonIgnore
    private String _gcmSenderId;

    /**
     * Gerätebezeichnung
     */
    @JsonIgnore
    private String _name;

    /**
     * Public no-argument constructor that Jackson needs to instantiate this final class.
     */
    public CommonSettingsDto() {

    }

    /**
     * @return ClientInfo
     */
    @JsonProperty("clientInfo")
    public ClientInfoDto getClientInfo() {
        return _clientInfo;
    }

    @JsonProperty("clientInfo")
    public void setClientInfo(final ClientInfoDto clientInfo) {
        _clientInfo = clientInfo;
    }

    @JsonProperty("gcmSenderId")
    public String getGcmSenderId() {
        return _gcmSenderId;
    }

    @JsonProperty("gcmSenderId")
    public void setGcmSenderId(final String id) {
        _gcmSenderId = id;
    }

    @JsonProperty("name")
    public String getName() {
        return _name;
    }

    @JsonProperty("name")
    public void setName(final String name) {
        _name = name;
    }

}
