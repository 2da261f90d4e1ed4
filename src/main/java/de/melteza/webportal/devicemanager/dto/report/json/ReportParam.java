/*
 * Wraps a list of ReportRequestDto messages under the JSON key items, so a batch of reports is
 * sent or read as one object.
 */
package de.melteza.webportal.devicemanager.dto.report.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ReportParam implements Serializable {

    /**
     * Stores the setter's list reference directly; null until set.
     */
    @JsonIgnore
    private List<ReportRequestDto> _items;

    public ReportParam() {

    }

    /**
     * @return report requests
     */
    @JsonProperty("items")
    public List<ReportRequestDto> getItems() {
        return _items;
    }

    /**
     * @param items report requests
     */
    @JsonProperty("items")
    public void setItems(final List<ReportRequestDto> items) {
        _items = items;
    }

}
