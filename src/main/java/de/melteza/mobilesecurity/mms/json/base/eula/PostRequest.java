/*
 * Wraps a single package identifier string, read through a getter and set either by a setter or by
 * a with-method that returns this for chaining.
 */
package de.melteza.mobilesecurity.mms.json.base.eula;

public class PostRequest {

    private String mmsPackageId;

    public PostRequest withMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
        return this;
    }

    public String getMmsPackageId() {
        return mmsPackageId;
    }

    public void setMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
    }
}
