/*
 * Holds an access key and a secret access key as two Strings that no method validates or
 * transforms, so each getter returns exactly what was set, or null; the with-methods allow both to
 * be set in one expression.
 */
package de.melteza.mobilesecurity.mms.json.base.register;

public class PostResponse {
    private String AccessKey;
    private String SecretAccessKey;

    public void setAccessKey(String value) {
        this.AccessKey = value;
    }

    public String getAccessKey() {
        return this.AccessKey;
    }

    public PostResponse withAccessKey(String value) {
        this.AccessKey = value;
        return this;
    }

    public void setSecretAccessKey(String value) {
        this.SecretAccessKey = value;
    }

    public String getSecretAccessKey() {
        return this.SecretAccessKey;
    }

    public PostResponse withSecretAccessKey(String value) {
        this.SecretAccessKey = value;
        return this;
    }
}
