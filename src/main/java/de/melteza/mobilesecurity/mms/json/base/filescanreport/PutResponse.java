/*
 * Carries one Boolean result flag, null until set, with a setter, a getter and a chaining
 * with-method.
 */
package de.melteza.mobilesecurity.mms.json.base.filescanreport;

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
