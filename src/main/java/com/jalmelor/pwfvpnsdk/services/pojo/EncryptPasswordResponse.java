/*
 * Response carrying one extra string, the encrypted password, on top of the common response
 * fields.
 */
package com.jalmelor.pwfvpnsdk.services.pojo;

public class EncryptPasswordResponse extends BaseResponse {
    private String encrypted_password;

    public String getEncryptedPassword() {
        return encrypted_password;
    }

    public void setEncryptedPassword(String encrypted_password) {
        this.encrypted_password = encrypted_password;
    }

}
