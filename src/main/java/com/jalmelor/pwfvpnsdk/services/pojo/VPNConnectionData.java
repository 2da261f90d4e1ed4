package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * Result of a VPN connection request: the config on success; on failure requestErrorType 1 marks
 * a profile error, 2 any other.
 */
public class VPNConnectionData extends BaseResponse {
    /**
     * Stays 0 unless set. 1 marks a profile error and 2 any other failure, so check it before
     * reading androidConfigResponse.
     */
    private int requestErrorType;
    private AndroidConfigResponse androidConfigResponse;

    public AndroidConfigResponse getAndroidConfigResponse() {
        return androidConfigResponse;
    }

    public int getRequestErrorType() {
        return requestErrorType;
    }

    public void setAndroidConfigResponse(AndroidConfigResponse androidConfigResponse) {
        this.androidConfigResponse = androidConfigResponse;
    }

    public void setRequestErrorType(int requestErrorType) {
        this.requestErrorType = requestErrorType;
    }
}
