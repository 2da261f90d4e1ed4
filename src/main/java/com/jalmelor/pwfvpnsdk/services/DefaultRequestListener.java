/*
 * Turns RoboSpice request callbacks into two hooks that subclasses implement:
 * onRequestFailure(BaseResponse) and onRequestStatusSuccess(RESULT). A transport failure is turned
 * into a new BaseResponse that carries a status, an error code, an SDK error type and a localized
 * message. A reply that did arrive but whose status is not "success" is also sent to the failure
 * hook. The application context is kept only for looking up strings.
 */
package com.jalmelor.pwfvpnsdk.services;

import android.content.Context;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.jalmelor.pwfvpnsdk.PwfAPIService;
import com.jalmelor.pwfvpnsdk.R;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;

public abstract class DefaultRequestListener<RESULT extends BaseResponse> implements PendingRequestListener<RESULT> {

    protected Context mApplicationContext;

    public DefaultRequestListener(Context context) {
        // Storing the application context, not the one passed in, keeps the listener from holding
        // an Activity alive.
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

        BaseResponse baseResponse = new BaseResponse();

        // A cancelled request only gets the status "canceled"; no code, SDK error type or message
        // is set on it.
        if (spiceException instanceof RequestCancelledException) {
            baseResponse.setStatus("canceled");
            onRequestFailure(baseResponse);
        } else {

            baseResponse.setStatus("fail");

            if (spiceException instanceof NoNetworkException) {
                baseResponse.setCode(ErrorCodes.ERROR_CODE_NO_NETWORK);
                baseResponse.setSdkErrorCode(PwfAPIService.VpnMgrErrorType.NETWORK_REPLY_ERROR);
                baseResponse.setMessage(getString(R.string.InternetConnectivityError));
                onRequestFailure(baseResponse);
            } else {
                // assume it's server error
                baseResponse.setCode(ErrorCodes.ERROR_CODE_SERVER_ERROR);
                baseResponse.setSdkErrorCode(PwfAPIService.VpnMgrErrorType.NETWORK_SERVER_ERROR);
                baseResponse.setMessage(getString(R.string.network_connection_error));
                onRequestFailure(baseResponse);
            }
        }
    }

    protected String getString(int id) {
        return mApplicationContext.getString(id);
    }

    /**
     * Nothing is done here, so if the pending request is not found, neither subclass hook is
     * called.
     */
    @Override
    public void onRequestNotFound() {
    }


    @Override
    public void onRequestSuccess(RESULT result) {
        // Putting the literal first means a null status also counts as a failure, and the server's
        // own response object, with its code and message, goes to the failure hook.
        if (!"success".equals(result.getStatus())) {
            onRequestFailure(result);
        } else {
            onRequestStatusSuccess(result);
        }
    }

    public abstract void onRequestFailure(BaseResponse baseResponse);

    public abstract void onRequestStatusSuccess(RESULT result);

}
