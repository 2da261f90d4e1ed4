/*
 * Holds one Boolean result with a setter, a getter and a chaining with-method; it stays null until
 * assigned, so unboxing it unchecked throws.
 */
package de.melteza.mobilesecurity.mms.json.base.requestunblockcall;

public class PutResponse {
    private Boolean Result;

    public void setResult(Boolean value) {
        this.Result = value;
    }

    public Boolean getResult() {
        return this.Result;
    }

    public PutResponse withResult(Boolean value) {
        this.Result = value;
        return this;
    }
}
