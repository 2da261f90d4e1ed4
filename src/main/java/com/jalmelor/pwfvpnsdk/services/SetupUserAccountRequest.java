/*
 * Signs a user in and prepares the account on this device as one background request. It exchanges
 * the password for the server's encrypted form unless that was already given, fetches the profile,
 * and then either registers this device or requests its serial. It then loads the server clusters
 * into VpnDataStore. Each network step that reports status "fail" ends the run early, returning
 * the server's code, message and status plus an SDK error code. On success the response carries
 * the encrypted password, and SessionData.deviceName is set when this device appears in the
 * profile's device list.
 */
package com.jalmelor.pwfvpnsdk.services;

import android.content.Context;
import android.os.Build;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.jalmelor.pwfvpnsdk.PwfAPIService.VpnMgrErrorType;
import com.jalmelor.pwfvpnsdk.R;
import com.jalmelor.pwfvpnsdk.SessionData;
import com.jalmelor.pwfvpnsdk.VpnDataStore;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.EncryptPasswordResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.ProfileResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SerialResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SetupUserAccountResponse;

import java.util.List;

/**
 * Runs under RoboSpice with MobileService as the Retrofit interface, so loadDataFromNetwork
 * executes off the main thread and getService() returns the bound service.
 */
public class SetupUserAccountRequest extends RetrofitSpiceRequest<SetupUserAccountResponse, MobileService> {

    private final Context mContext;
    private final String email;
    private final String password;
    /**
     * When true, password already holds the server-encrypted form and the encryption call is
     * skipped.
     */
    private final boolean encrypted;

    public SetupUserAccountRequest(Context mContext, String email, String password, boolean encrypted) {
        super(SetupUserAccountResponse.class, MobileService.class);
        this.mContext = mContext;
        this.email = email;
        this.password = password;
        this.encrypted = encrypted;
    }

    /**
     * Copies only code, message and status; each caller sets the SDK error code itself, and other
     * fields of the target keep their defaults.
     */
    private void cloneResponse(BaseResponse from, BaseResponse to) {
        to.setCode(from.getCode());
        to.setMessage(from.getMessage());
        to.setStatus(from.getStatus());
    }

    /**
     * Maps a server error code onto the SDK's error type. The not-located and auth-failed codes
     * both become wrong credentials, and incorrect password becomes wrong password. An expired
     * account becomes account expired, and any other code becomes the generic command-result
     * error. It is public and static so VpnConnectionRequest reuses it for profile failures.
     */
    public static void setSdkErrorCodeForResponse(final BaseResponse response, BaseResponse objectToSetSDKErrorCode){
        if (ErrorCodes.ERROR_CODE_ACCOUNT_CAN_NOT_BE_LOCATED.equals(response.getCode())) {
            objectToSetSDKErrorCode.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
        } else if (ErrorCodes.ERROR_CODE_AUTH_FAILED.equals(response.getCode())) {
            objectToSetSDKErrorCode.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
        } else if (ErrorCodes.ERROR_CODE_INCORRECT_PASSWORD.equals(response.getCode())){
            objectToSetSDKErrorCode.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_PASSWORD);
        } else if (ErrorCodes.ERROR_CODE_ACCOUNT_EXPIRED.equals(response.getCode())) {
            objectToSetSDKErrorCode.setSdkErrorCode(VpnMgrErrorType.ACCOUNT_ERROR_ACCOUNT_EXPIRED);
        } else {
            objectToSetSDKErrorCode.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);
        }
    }

    /**
     * Builds the failure returned when the cluster fetch brings back no clusters; it carries the
     * server-error code and the generic SDK error.
     */
    public SetupUserAccountResponse createFailResponse(String message){
        SetupUserAccountResponse signInResponse = new SetupUserAccountResponse();
        signInResponse.setStatus("fail");
        signInResponse.setMessage(message);
        signInResponse.setCode(ErrorCodes.ERROR_CODE_SERVER_ERROR);
        signInResponse.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);
        return signInResponse;
    }

    @Override
    public SetupUserAccountResponse loadDataFromNetwork() {
        SetupUserAccountResponse response;

        // Starts as the given password so the already-encrypted path can pass it straight through
        // to later calls.
        String encryptedPassword = password;
        if(!encrypted) {
            // Every later call uses only the encrypted value returned here, never the plain
            // password.
            EncryptPasswordResponse encryptResponse = getService().encryptPassword(SessionData.appId, email, password);

            // Only an explicit "fail" status aborts; any other status continues with whatever
            // encrypted password the reply holds.
            if ("fail".equals(encryptResponse.getStatus())) {
                response = new SetupUserAccountResponse();
                response.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);
                cloneResponse(encryptResponse, response);
                return response;
            }

            encryptedPassword = encryptResponse.getEncryptedPassword();
        }

        ProfileResponse profileResponse = getService().profile(email, encryptedPassword, SessionData.deviceId(mContext), SessionData.appId);
        // Stored before the status check, so the helper holds the latest profile reply even when
        // that reply failed.
        ProfileRequestHelper.setLastProfileResponse(profileResponse);

        if ("fail".equals(profileResponse.getStatus())) {
            response = new SetupUserAccountResponse();
            cloneResponse(profileResponse, response);
            setSdkErrorCodeForResponse(profileResponse, response);
        } else {

            List<ProfileResponse.Device> devlist = profileResponse.getDevlist();

            // Assumed unregistered until this device's id is found; an empty device list leaves it
            // true and leads to registration.
            boolean deviceNotRegistered = true;
            if (devlist.size() > 0) {
                final String deviceIdentifier = SessionData.deviceId(mContext);
                for (ProfileResponse.Device device : devlist) {
                    // Exact, case-sensitive match against SessionData.deviceId; a match also
                    // copies the stored device name into SessionData.
                    if (device.getDevId().equals(deviceIdentifier)) {
                        SessionData.deviceName = device.getDeviceName();
                        deviceNotRegistered = false;
                        break;
                    }
                }
            }

            // Tells the helper whether this device is already on the profile. When the limit is
            // hit, the failure carries a localized message naming the email and no server code.
            if (ProfileRequestHelper.isDeviceLimitExceeded(!deviceNotRegistered)) {
                response = new SetupUserAccountResponse();
                response.setStatus("fail");
                response.setMessage(mContext.getApplicationContext().getString(R.string.home_device_limit_reached_error_text, email));
                response.setSdkErrorCode(VpnMgrErrorType.ACCOUNT_ERROR_DEVICE_LIMIT_REACHED);
            } else {
                // A new device is registered with Build.MODEL as its name. A known device instead
                // has its serial requested, and only the status of that reply is used.
                if (deviceNotRegistered) {

                    final BaseResponse registerDeviceResponse = getService()
                            .register(SessionData.appId, email, encryptedPassword, SessionData.deviceId(mContext), Build.MODEL);

                    // Same mapping as setSdkErrorCodeForResponse except there is no
                    // expired-account case, so an expired account here gets the generic error.
                    if ("fail".equals(registerDeviceResponse.getStatus())) {
                        response = new SetupUserAccountResponse();
                        cloneResponse(registerDeviceResponse, response);

                        if (ErrorCodes.ERROR_CODE_ACCOUNT_CAN_NOT_BE_LOCATED.equals(registerDeviceResponse.getCode())) {
                            response.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
                        } else if (ErrorCodes.ERROR_CODE_AUTH_FAILED.equals(registerDeviceResponse.getCode())) {
                            response.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
                        } else if (ErrorCodes.ERROR_CODE_INCORRECT_PASSWORD.equals(registerDeviceResponse.getCode())){
                            response.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_PASSWORD);
                        } else {
                            response.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);
                        }

                        return response;
                    } else {
                        // If device registered successfully call profile again and store it
                        final ProfileResponse profile = getService().profile(email, encryptedPassword,
                                SessionData.deviceId(mContext), SessionData.appId);
                        // Re-fetches the profile after registration so the stored profile includes
                        // the new device; this reply is stored without checking its status.
                        ProfileRequestHelper.setLastProfileResponse(profile);
                    }
                } else {
                    SerialResponse serialResponse = getService().getSerial(SessionData.appId, email, encryptedPassword, SessionData.deviceId(mContext));
                    if ("fail".equals(serialResponse.getStatus())) {
                        response = new SetupUserAccountResponse();
                        cloneResponse(serialResponse, response);
                        setSdkErrorCodeForResponse(serialResponse, response);
                        return response;
                    }
                }
                // Fetch the server clusters from the backend
                InitReconnectResponse initReconnectResponse = getService().initReconnect(SessionData.appId);

                // Clusters are saved only when both the result and its cluster list are present.
                // Otherwise the whole setup fails even though sign-in and device steps succeeded.
                if ((initReconnectResponse.getResult() != null && initReconnectResponse.getResult().getClusters() != null)) {
                    VpnDataStore.setClusters(initReconnectResponse.getResult().getClusters());
                    response = new SetupUserAccountResponse();
                    // Returns the encrypted form, whether computed above or passed in, so the
                    // caller never needs the plain password again.
                    response.setEncryptedPassword(encryptedPassword);
                    response.setStatus("success");
                } else {
                    response = createFailResponse("Init request fails.");
                }
            }
        }
        return response;
    }
}
