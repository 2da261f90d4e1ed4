package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * Result of SetupUserAccountRequest; on success it carries the encrypted password to keep.
 */
public class SetupUserAccountResponse extends BaseResponse {
    /**
     * Meaningful only on success; keep it for later calls made with the account.
     */
    private String encryptedPassword;

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }
}
