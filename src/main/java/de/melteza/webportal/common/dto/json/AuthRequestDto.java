/*
 * Carries three string values, deviceToken, accessKey and machineName, between JSON and Java
 * through Jackson annotations on its accessors.
 */
package de.melteza.webportal.common.dto.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AuthRequestDto implements Serializable {

    @JsonIgnore
    private String _deviceToken;

    @JsonIgnore
    private String _accessKey;

    @JsonIgnore
    private String _machineName;

    /**
     * Jackson needs this no-argument constructor to create an instance before calling the setters.
     */
    public AuthRequestDto() {

    }

    @JsonProperty("deviceToken")
    public String getDeviceToken() {
        return _deviceToken;
    }

    @JsonProperty("deviceToken")
    public void setDeviceToken(final String token) {
        _deviceToken = token;
    }

    @JsonProperty("accessKey")
    public String getAccessKey() {
        return _accessKey;
    }

    @JsonProperty("accessKey")
    public void setAccessKey(final String key) {
        _accessKey = key;
    }

    @JsonProperty("machineName")
    public String getMachineName() {
        return _machineName;
    }

    @JsonProperty("machineName")
    public void setMachineName(final String name) {
        _machineName = name;
    }

}
