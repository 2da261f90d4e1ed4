/*
 * Carries the common settings as JSON: a name, push identifiers, client info, per-profile items
 * and device info. Jackson reads it through the @JsonCreator constructor, which maps each JSON
 * property to one parameter, and writes it through the annotated getters. The no-argument
 * constructor plus the three setters let callers fill an instance piece by piece. pushToken, items
 * and deviceInfo have no setters, so only the six-argument constructor can set them.
 */
package de.melteza.webportal.android.dto;

import de.melteza.webportal.android.dto.commonsettings.ClientInfoDto;
import de.melteza.webportal.android.dto.commonsettings.DeviceInfoDto;
import de.melteza.webportal.android.dto.commonsettings.ItemDto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class for parsing and serialisation as json format of the commonsettings.
 */
public final class CommonSettingsDto implements Serializable {

    private String name;
    private String gcmSenderId;
    private String pushToken;
    private ClientInfoDto clientInfo;
    private ItemDto[] items;
    private DeviceInfoDto deviceInfo;

    /**
     * Leaves every field null; any field not set afterwards is written with a null value.
     */
    public CommonSettingsDto() {

    }

    @JsonCreator
    public CommonSettingsDto(@JsonProperty("name") final String name,
                             @JsonProperty("gcmSenderId") final String gcmSenderId,
                             @JsonProperty("pushToken") final String pushToken,
                             @JsonProperty("clientInfo") final ClientInfoDto clientInfo,
                             @JsonProperty("items") final ItemDto[] items,
                             @JsonProperty("deviceInfo") final DeviceInfoDto deviceInfo) {
        this.name = name;
        this.gcmSenderId = gcmSenderId;
        this.pushToken = pushToken;
        this.clientInfo = clientInfo;
        this.items = items;
        this.deviceInfo = deviceInfo;
    }

    public void setClientInfo(final ClientInfoDto clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setGcmSenderId(final String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    @JsonProperty("name")
    public String getName() {
        return this.name;
    }

    @JsonProperty("gcmSenderId")
    public String getGcmSenderId() {
        return this.gcmSenderId;
    }

    @JsonProperty("pushToken")
    public String getPushToken() {
        return this.pushToken;
    }

    @JsonProperty("clientInfo")
    public ClientInfoDto getClientInfo() {
        return this.clientInfo;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object.
     */
    @JsonProperty("items")
    public ItemDto[] getItems() {
        return this.items;
    }

    @JsonProperty("deviceInfo")
    public DeviceInfoDto getDeviceInfo() {
        return this.deviceInfo;
    }
}
