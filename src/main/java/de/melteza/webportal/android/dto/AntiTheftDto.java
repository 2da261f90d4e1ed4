/*
 * Anti-theft settings for one profile, mapped to JSON by Jackson. Lombok generates getters and
 * setters with the m prefix stripped, for example getProfileId and setPassword. Phone and e-mail
 * are left out of the output when null or empty.
 */
package de.melteza.webportal.android.dto;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@Accessors(prefix = "m")
@Setter
@Getter
public class AntiTheftDto {

    @JsonProperty("profileId")
    private long mProfileId;

    @JsonProperty("password")
    private String mPassword;

    @JsonProperty("phone")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
    private String mPhone;

    /**
     * Lombok accessors are switched off here and replaced by the handwritten getEMail/setEMail
     * pair; the generated names would have been getMail/setMail.
     */
    @JsonProperty("email")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String mMail;

    /**
     * Boxed Integer, like simChangeAction, so an absent value stays null rather than becoming 0.
     */
    @JsonProperty("commonAction")
    private Integer mCommonAction;

    @JsonProperty("simChangeAction")
    private Integer mSimChangeAction;

    public String getEMail() {
        return mMail;
    }

    public void setEMail(String mMail) {
        this.mMail = mMail;
    }
}
