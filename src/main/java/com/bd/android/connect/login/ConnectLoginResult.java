/*
 * Integer result codes for login flows, grouped by operation in nested classes on top of
 * ConnectResult. LOGIN is public. FORGOT_PASSWORD and CREATE_ACCOUNT, like ERROR_INVALID_EMAIL,
 * are visible only inside the login package.
 */
package com.bd.android.connect.login;

import com.bd.android.connect.ConnectResult;

public class ConnectLoginResult extends ConnectResult {

    public static final int OK = 200;
    /**
     * Negative, like the LOGIN error codes below, so it sits apart from the positive codes such as
     * 200, 2102, 3000 and 2000.
     */
    static final int ERROR_INVALID_EMAIL = -401;

    static final class FORGOT_PASSWORD {
        static final int USER_NOT_FOUND = 2102;
    }

    public static class LOGIN {
        public static final int WRONG_PASS = 3000;
        public static final int ERROR_PARTNER_TOKEN_INVALID = 1017;

        /**
         * The codes -4000 through -4008 are consecutive. A new code must not reuse any value
         * already defined here, or two results become indistinguishable.
         */
        public static final int ERROR_NO_GOOGLE_TOKEN = -4000;
        public static final int ERROR_INVALID_PARAMETERS = -4001;
        public static final int ERROR_TOKEN_PROBLEM = -4002;
        public static final int ERROR_MAX_FAILED_AUTH = -4003;
        public static final int ERROR_APPID_NOT_DEFINED = -4004;
        public static final int ERROR_DIFF_APP_ID_AUTOLOGIN = -4005;
        public static final int ERROR_UNKNOWN_FROM_LOGIN = -4006;
        public static final int ERROR_GOOGLE_AUTH = -4007;
        public static final int ERROR_SOCIAL_NETWORK_EMAIL = -4008;
    }

    static final class CREATE_ACCOUNT {
        static final int USER_ALREADY_EXISTS_WRONG_PASS = 2000;
    }
}
