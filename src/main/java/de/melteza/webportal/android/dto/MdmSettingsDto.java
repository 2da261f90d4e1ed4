/*
 * Lists of MDM profiles and anti-theft settings, written under "profile" and "antiTheft". Lombok
 * generates the accessors, with the m prefix stripped.
 */
package de.melteza.webportal.android.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Bean for mdm
 */
@Accessors(prefix = "m")
@Setter
@Getter
public class MdmSettingsDto {

    @JsonProperty("profile")
    private List<ProfileDto> mProfile;

    @JsonProperty("antiTheft")
    private List<AntiTheftDto> mAntiTheft;

    /**
     * A new instance starts with two empty lists, so adding entries through the getters works
     * without any null checks.
     */
    public MdmSettingsDto() {
        super();
        mProfile = new ArrayList<ProfileDto>();
        mAntiTheft = new ArrayList<AntiTheftDto>();
    }

}
