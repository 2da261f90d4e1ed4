/*
 * Common envelope for API responses, holding status strings, a message, an SDK-side error type and
 * a list of dialog entries, which every response type in this package extends. It only stores
 * values through getters and setters and does no checks or conversion.
 */
package com.jalmelor.pwfvpnsdk.services.pojo;

import com.jalmelor.pwfvpnsdk.PwfAPIService;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse {
    private String code;
    private String status;
    private String statusmsg;
    private String message;
    /**
     * Typed error on the SDK side, kept next to the raw code and status strings; it stays null
     * until setSdkErrorCode is called.
     */
    private PwfAPIService.VpnMgrErrorType sdkErrorCode;
    /**
     * Starts as an empty list, so getDialog returns non-null unless setDialog was given null; the
     * getter returns the live list, not a copy.
     */
    private List<Dialog> dialog = new ArrayList<Dialog>();

    public String getCode() {
        return code;
    }

    public List<Dialog> getDialog() {
        return dialog;
    }

    public String getMessage() {
        return message;
    }

    public PwfAPIService.VpnMgrErrorType getSdkErrorCode() {
        return sdkErrorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDialog(List<Dialog> dialog) {
        this.dialog = dialog;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSdkErrorCode(PwfAPIService.VpnMgrErrorType errorCode) {
        this.sdkErrorCode = errorCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }

    /**
     * One dialog entry made of a title, a type and a value string, all null until set.
     */
    public static class Dialog {
        private String title;
        private String type;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
