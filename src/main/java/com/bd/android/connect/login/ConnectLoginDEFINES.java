/*
 * Error-name string constants for login. The class is package-private, so its public fields can
 * only be reached from com.bd.android.connect.login.
 */
package com.bd.android.connect.login;

class ConnectLoginDEFINES {

    //Errors defines
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TOKEN_ERROR = "token_problem";
    public static final String USER_DOES_NOT_EXISTS = "UserDoesNotExistError";
    public static final String USER_ALREADY_EXISTS = "UserAlreadyExistsError";
    public static final String SOCIAL_EMAIL_ERROR = "SocialNetworkEmailError";
    public static final String AUTHORIZATION_ERROR = "AuthorizationError";
    public static final String USER_ALREADY_EXISTS_MYBD = "UserAlreadyExistsInMyBdError";
    public static final String INVALID_PARAMETERS = "InvalidParametersError";

}
