/*
 * Carries the Boolean Result of a report put; it stays null when never set, which is not the same
 * as false.
 */
package de.melteza.mobilesecurity.mms.json.base.commonreport;

public class PutResponse {

    private Boolean Result;

    public void setResult(Boolean Result) {
        this.Result = Result;
    }

    public Boolean getResult() {
        return Result;
    }

    public PutResponse withResult(Boolean Result) {
        this.Result = Result;
        return this;
    }

}
