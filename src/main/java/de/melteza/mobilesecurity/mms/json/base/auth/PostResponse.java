/*
 * Holds the access key and token of an auth post response; both are plain strings that stay null
 * until set, and each with* setter returns this for chaining.
 */
package de.melteza.mobilesecurity.mms.json.base.auth;

public class PostResponse {

    private String accessKey;
    private String token;

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public PostResponse withAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public PostResponse withToken(String token) {
        this.token = token;
        return this;
    }

}
