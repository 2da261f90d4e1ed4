/*
 * Response adding three strings to the common fields: a token, a URL and an account management
 * URL, each null until set.
 */
package com.jalmelor.pwfvpnsdk.services.pojo;

public class GetDeviceControlPageResponse extends BaseResponse {
    private String token;
    private String url;
    private String account_mgmt_url;

    public String getAccount_mgmt_url() {
        return account_mgmt_url;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setAccount_mgmt_url(String account_mgmt_url) {
        this.account_mgmt_url = account_mgmt_url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
