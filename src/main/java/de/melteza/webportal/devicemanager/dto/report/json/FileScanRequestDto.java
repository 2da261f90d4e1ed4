/*
 * Describes one scan finding as JSON: the file name, the virus name and a date, each mapped
 * through annotated accessors. Instances appear as the items of FileScanReportParam.
 */
package de.melteza.webportal.devicemanager.dto.report.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class FileScanRequestDto implements Serializable {

    @JsonIgnore
    private String _fileName;

    @JsonIgnore
    private String _virusName;

    /**
     * All three fields stay null when their JSON keys are absent, since none has a default.
     */
    @JsonIgnore
    private Date _date;

    /**
     * Jackson calls this constructor before applying the setters.
     */
    public FileScanRequestDto() {

    }

    @JsonProperty("fileName")
    public String getFileName() {
        return _fileName;
    }

    @JsonProperty("fileName")
    public void setFileName(final String fileName) {
        _fileName = fileName;
    }

    @JsonProperty("virusName")
    public String getVirusName() {
        return _virusName;
    }

    @JsonProperty("virusName")
    public void setVirusName(final String virusName) {
        _virusName = virusName;
    }

    @JsonProperty("date")
    public Date getDate() {
        return _date;
    }

    @JsonProperty("date")
    public void setDate(final Date date) {
        _date = date;
    }

}
