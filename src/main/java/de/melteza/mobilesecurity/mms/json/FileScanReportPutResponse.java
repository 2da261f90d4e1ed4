/*
 * Response type for a file-scan report upload that adds nothing to its base class.
 */
package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.mms.json.base.filescanreport.PutResponse;

public class FileScanReportPutResponse extends PutResponse {
}
