/*
 * Keeps the most recent profile response in static state shared across the whole process. Callers
 * store it after a profile fetch, and the device-limit check reads it later.
 */
package com.jalmelor.pwfvpnsdk.services;

import com.jalmelor.pwfvpnsdk.services.pojo.ProfileResponse;

public class ProfileRequestHelper {
    /**
     * This holds the same value as ErrorCodes.ERROR_CODE_ACCOUNT_CAN_NOT_BE_LOCATED.
     */
    public static final String PROFILE_CODE_USER_NOT_FOUND = "0015";
    public static final String PROFILE_REQUEST_CACHE_KEY = "profile";
    /**
     * It starts as an empty response, so before any profile is stored the status is null and the
     * limit check returns false.
     */
    private static ProfileResponse lastProfileResponse = new ProfileResponse();

    public static ProfileResponse getLastProfileResponse() {
        return lastProfileResponse;
    }

    /**
     * With a limit of 3 and 3 devices already present, a new device gives 3+1>3, which is true,
     * while an already counted one gives 3>3, which is false. A limit of 0 or any missing field
     * returns false.
     */
    public static boolean isDeviceLimitExceeded(boolean deviceAlreadyCounted) {
        boolean isDeviceLimitReached = false;
        ProfileResponse profileResponse = getLastProfileResponse();
        if (profileResponse.getStatus() != null && profileResponse.getUser_device_limit() != null
                && profileResponse.getExisting_device_count() != null && profileResponse.getUser_device_limit() != 0) {

            if (!deviceAlreadyCounted) {
                if (profileResponse.getExisting_device_count() + 1 > profileResponse.getUser_device_limit()) {
                    isDeviceLimitReached = true;
                }
            } else {
                if (profileResponse.getExisting_device_count() > profileResponse.getUser_device_limit()) {
                    isDeviceLimitReached = true;
                }
            }
        }
        return isDeviceLimitReached;
    }


    public static void setLastProfileResponse(ProfileResponse profileResponse) {
        ProfileRequestHelper.lastProfileResponse = profileResponse;
    }


}
