/*
 * Carries a single integer type for a setting request, mapped to the JSON key type.
 */
package de.melteza.webportal.devicemanager.dto.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MdmSettingRequestDto implements Serializable {

    /**
     * Primitive int, so a missing type key leaves 0.
     */
    @JsonIgnore
    private int _type;

    public MdmSettingRequestDto() {

    }

    @JsonProperty("type")
    public int getType() {
        return _type;
    }

    @JsonProperty("type")
    public void setType(final int type) {
        this._type = type;
    }

}
