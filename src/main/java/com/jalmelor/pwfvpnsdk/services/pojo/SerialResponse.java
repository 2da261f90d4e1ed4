package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * The licence serial of the account, which the usage call needs.
 */
public class SerialResponse extends BaseResponse {
    /**
     * Has no setter here; its value comes from the answer.
     */
    private String serial;

    public String getSerial() {
        return serial;
    }
}
