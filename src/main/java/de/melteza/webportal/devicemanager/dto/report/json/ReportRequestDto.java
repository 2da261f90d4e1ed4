/*
 * Represents one report message: a numeric messageId, a messageData string and a date, mapped to
 * JSON through annotated accessors. Instances form the items list of ReportParam.
 */
package de.melteza.webportal.devicemanager.dto.report.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ReportRequestDto implements Serializable {

    /**
     * Boxed Integer, so a missing messageId key leaves null rather than 0.
     */
    @JsonIgnore
    private Integer _messageId;

    @JsonIgnore
    private String _messageData;

    @JsonIgnore
    private Date _date;

    /**
     * Needed by Jackson to create instances before setting fields.
     */
    public ReportRequestDto() {

    }

    @JsonProperty("messageId")
    public Integer getMessageId() {
        return _messageId;
    }

    @JsonProperty("messageId")
    public void setMessageId(final Integer id) {
        _messageId = id;
    }

    @JsonProperty("date")
    public Date getDate() {
        return _date;
    }

    @JsonProperty("date")
    public void setDate(final Date date) {
        this._date = date;
    }

    @JsonProperty("messageData")
    public String getMessageData() {
        return _messageData;
    }

    @JsonProperty("messageData")
    public void setMessageData(final String data) {
        this._messageData = data;
    }

}
