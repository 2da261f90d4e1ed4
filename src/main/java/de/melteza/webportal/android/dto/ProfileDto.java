package de.melteza.webportal.android.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A management profile as the web portal sends it in the mdm settings.
 */
@Accessors(prefix = "m")
@Setter
@Getter
public class ProfileDto {

    @JsonProperty("id")
    private Long mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("type")
    private Integer mType;

    @JsonProperty("enabled")
    private Boolean mEnabled;

    /**
     * Lombok names a Boolean getter getEnabled, hence this one by hand. It returns null when
     * enabled was never set.
     */
    public Boolean isEnabled() {
        return mEnabled;
    }
}
