/*
 * Request body with two machine names and a package id. Each is a nullable String with a setter, a
 * getter and a with-method that returns this for chaining.
 */
package de.melteza.mobilesecurity.mms.json.base.register;

public class PostRequest {
    private String MachineName;
    private String OldMachineName;
    private String mmsPackageId;

    public void setMachineName(String value) {
        this.MachineName = value;
    }

    public String getMachineName() {
        return this.MachineName;
    }

    public PostRequest withMachineName(String value) {
        this.MachineName = value;
        return this;
    }

    public void setOldMachineName(String value) {
        this.OldMachineName = value;
    }

    public String getOldMachineName() {
        return this.OldMachineName;
    }

    public PostRequest withOldMachineName(String value) {
        this.OldMachineName = value;
        return this;
    }

    /**
     * Unlike the other two fields, this one starts with a lowercase letter, and its set, get and
     * with methods appear in a different order but follow the same pattern.
     */
    public PostRequest withMmsPackageId(String mmsPackageId){
        this.mmsPackageId = mmsPackageId;
        return this;
    }

    public String getMmsPackageId(){
        return mmsPackageId;
    }

    public void setMmsPackageId(String mmsPackageId){
        this.mmsPackageId = mmsPackageId;
    }
}
