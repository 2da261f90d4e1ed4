package com.bd.android.connect.push;

/**
 * Steps of the push registration: the push token from Google (null when it could not be had),
 * then the push id the connect cloud gave for it.
 */
public interface IPushRegisterListener {

    /**
     * Implementations must accept a null token.
     */
    void onPushGoogleRegister(String senderId, String token);

    void onPushNimbusRegister(String pushId);
}
