/*
 * Wraps a list of FileScanRequestDto entries under the JSON key items, letting several scan
 * results travel in one object.
 */
package de.melteza.webportal.devicemanager.dto.report.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class FileScanReportParam implements Serializable {

    /**
     * Holds the list reference passed to the setter, not a copy; null until set.
     */
    @JsonIgnore
    private List<FileScanRequestDto> _items;

    /**
     * @return scan requests
     */
    @JsonProperty("items")
    public List<FileScanRequestDto> getItems() {
        return _items;
    }

    /**
     * @param items scan requests
     */
    @JsonProperty("items")
    public void setItems(final List<FileScanRequestDto> items) {
        _items = items;
    }

}
