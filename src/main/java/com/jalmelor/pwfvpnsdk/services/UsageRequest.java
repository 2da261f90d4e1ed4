package com.jalmelor.pwfvpnsdk.services;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.jalmelor.pwfvpnsdk.SessionData;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SerialResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.UsageResponse;

/**
 * Gets the serial first, because the usage call needs it, and then asks for usage over the given
 * number of days.
 */
public class UsageRequest extends RetrofitSpiceRequest<BaseResponse, MobileService> {
    private static final String SPAN_FLAG_DAYS = "days";
    private final Context applicationContext;
    private final int span;

    public UsageRequest(Context applicationContext, int span) {
        super(BaseResponse.class, MobileService.class);
        this.applicationContext = applicationContext;
        this.span = span;
    }

    /**
     * This method retrieves serial number and then uses it to retrieve user account usage.
     * If retrieving of serial number was not successful, the serial response is returned.
     * @return UsageResponse object, or the serial response if retrieving the serial failed
     */
    @Override
    public BaseResponse loadDataFromNetwork() {
        BaseResponse usageResponse;
        // Uses the email and password already stored in SessionData rather than values passed to the
        // constructor.
        SerialResponse serialResponse = getService().getSerial(SessionData.appId, SessionData.email, SessionData.encryptedPassword,SessionData.deviceId(applicationContext));

        // Status is compared ignoring case here, unlike the exact "fail" checks in the other
        // requests.
        if (!"success".equalsIgnoreCase(serialResponse.getStatus())) {
            usageResponse = serialResponse;
        } else {
            UsageResponse response = getService().usage(SessionData.appId, SessionData.email, SessionData.encryptedPassword, SessionData.deviceId(applicationContext), serialResponse.getSerial(), SPAN_FLAG_DAYS, span);
            usageResponse = response;

            if (!"success".equalsIgnoreCase(response.getStatus())) {
            }
        }

        return usageResponse;
    }
}
