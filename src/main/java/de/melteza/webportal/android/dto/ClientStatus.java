package de.melteza.webportal.android.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One status value of the client reported to the web portal, e.g. whether the last scan found
 * malware (type TYPE_INFECTED, value INFECTED or CLEAN).
 */
@Accessors(prefix = "m")
@Getter
public class ClientStatus implements Serializable {

    /**
     * Types and values are separate numbers. TYPE_INFECTED and INFECTED are both 1, but one is a
     * type and the other a value.
     */
    public static final int TYPE_INFECTED = 1;

    public static final int CLEAN = 0;
    public static final int INFECTED = 1;

    @JsonProperty("type")
    private final int mType;

    @JsonProperty("value")
    private final int mValue;

    public ClientStatus(int type, int value) {
        mType = type;
        mValue = value;
    }
}
