/*
 * Immutable pair of operating-system version and model name. It is read from JSON through the
 * @JsonCreator constructor and written from its public final fields.
 */
package de.melteza.webportal.android.dto.commonsettings;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Stores additional device information.
 */
public final class DeviceInfoDto implements Serializable {

    public final String systemVersion;
    public final String modelName;

    @JsonCreator
    public DeviceInfoDto(
            @JsonProperty("systemVersion") final String systemVersion,
            @JsonProperty("modelName") final String modelName) {
        this.systemVersion = systemVersion;
        this.modelName = modelName;
    }
}
