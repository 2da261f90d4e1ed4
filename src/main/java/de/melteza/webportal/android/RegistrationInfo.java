/*
 * Holds the result of a web portal activation or login call. Jackson 1.x fills token, accessKey,
 * errorMessage and error from the JSON reply. The status code is ignored by the JSON mapping and
 * is filled through setStatusCode. RegisterFragment treats 200 as success and 410 as a stale
 * access key.
 */
package de.melteza.webportal.android;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

class RegistrationInfo {

    @JsonProperty("token")
    String mToken;

    @JsonProperty("accessKey")
    String mAccessKey;

    @JsonProperty("errorMessage")
    String mErrorMessage;

    @JsonIgnore
    private int mStatusCode;

    @JsonProperty("error")
    boolean mError;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public void setAccessKey(String mAccessKey) {
        this.mAccessKey = mAccessKey;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        this.mError = error;
    }
}
