/*
 * Holds the three strings of an auth post request, namely machine name, access key and package id,
 * each with a getter, a setter and a chaining with* method.
 */
package de.melteza.mobilesecurity.mms.json.base.auth;

public class PostRequest {

    /**
     * These fields start in lower case, unlike the capitalized fields of the other message
     * classes, so under Gson's default naming their JSON keys do too.
     */
    private String machineName;
    private String accessKey;
    private String mmsPackageId;

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getMachineName() {
        return machineName;
    }

    public PostRequest withMachineName(String machineName) {
        this.machineName = machineName;
        return this;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public PostRequest withAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public String getMmsPackageId() {
        return mmsPackageId;
    }

    public void setMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
    }

    public PostRequest withMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
        return this;
    }

}
