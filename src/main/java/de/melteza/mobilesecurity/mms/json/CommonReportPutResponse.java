package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.mms.json.base.commonreport.PutResponse;

/**
 * Class CommonReportPutResponse
 */
public class CommonReportPutResponse extends PutResponse{
    /**
     * Constructor method for CommonReportPutResponse.
     */
    public CommonReportPutResponse(){
    }
}
