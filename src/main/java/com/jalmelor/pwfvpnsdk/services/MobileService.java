/*
 * Retrofit interface for the mobile account and VPN licensing endpoints. Each method returns its
 * parsed response directly, so the call blocks and must run off the main thread, for example
 * inside a RoboSpice request. Most endpoints share the path /mobile/licMobile and are told apart
 * by the fixed act query. Retrofit adds each annotated parameter after it. Callers identify
 * themselves with appid and usually email, encrypted_password and devid.
 */
package com.jalmelor.pwfvpnsdk.services;

import com.jalmelor.pwfvpnsdk.services.pojo.AndroidConfigResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.DictionaryResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.EncryptPasswordResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.GetDeviceControlPageResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.ProfileResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SerialResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.UsageResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.VerifyPasswordResponse;

import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

@SuppressWarnings("unused")
public interface MobileService {

    /**
     * Reports the device serial and app version, together with the OS string.
     */
    @GET("/mobile/licMobile?act=update")
    BaseResponse update(@Query("appid") String appID,
                        @Query("os") String os,
                        @Query("serial") String serial,
                        @Query("version") String version);


    /**
     * ovpn_android is a boxed Integer, and Retrofit leaves a null query value out of the URL.
     */
    @GET("/mobile/licMobile?act=init")
    InitResponse init(@Query("appid") String appID,
                      @Query("ovpn_android") Integer ovpn_android);


    @GET("/mobile/licMobile?act=register")
    BaseResponse register(@Query("appid") String appID,
                          @Query("email") String email,
                          @Query("encrypted_password") String encrypted_password,
                          @Query("devid") String devid,
                          @Query("devname") String devname);


    /**
     * Only the app id and email are sent; no password or device id is needed.
     */
    @GET("/mobile/licMobile?act=reset_password")
    BaseResponse resetPassword(@Query("appid") String appID,
                               @Query("email") String email);


    @GET("/mobile/licMobile?act=verify_password")
    VerifyPasswordResponse verifyPassword(@Query("appid") String appID,
                                          @Query("email") String email,
                                          @Query("encrypted_password") String encrypted_password);



    /**
     * This is the only endpoint here that takes the plain password; the others take
     * encrypted_password.
     */
    @GET("/mobile/licMobile?act=encrypt_password")
    EncryptPasswordResponse encryptPassword(@Query("appid") String appID,
                                            @Query("email") String email,
                                            @Query("password") String password);


    /**
     * Parameters are sent in declaration order, so here appid comes last in the query string.
     */
    @GET("/mobile/licMobile?act=profile")
    ProfileResponse profile(@Query("email") String email,
                            @Query("encrypted_password") String encrypted_password,
                            @Query("devid") String devid,
                            @Query("appid") String appID);


    /**
     * Only the app id is sent, like init but without ovpn_android.
     */
    @GET("/mobile/licMobile?act=init_reconnect")
    InitReconnectResponse initReconnect(@Query("appid") String appID);

    @GET("/mobile/licMobile?act=devname")
    BaseResponse devName(@Query("appid") String appID,
                      @Query("email") String email,
                      @Query("encrypted_password") String encrypted_password,
                      @Query("devid") String devid,
                      @Query("devname") String devname);


    /**
     * This is the only POST: the fields go as a form-encoded body, and the act value stays in the
     * URL; the purchase data and signature strings are passed on as given.
     */
    @FormUrlEncoded() @POST("/mobile/licMobile?act=purchase")
    BaseResponse purchase(@Field("appid") String appID,
                          @Field("email") String email,
                          @Field("encrypted_password") String encrypted_password,
                          @Field("devid") String devid,
                          @Field("sku") String sku,
                          @Field("android_purchase_data") String android_purchase_data,
                          @Field("android_data_signature") String android_data_signature);


    /**
     * span is a primitive int, so it is always sent, with 0 when the caller has nothing else;
     * spanflag is sent as a string beside it.
     */
    @GET("/mobile/licMobile?act=usage")
    UsageResponse usage(@Query("appid") String appID,
                        @Query("email") String email,
                        @Query("encrypted_password") String encrypted_password,
                        @Query("devid") String devid,
                        @Query("serial") String serial,
                        @Query("spanflag") String spanflag,
                        @Query("span") int span);

    /**
     * Needs the same four identity values as getDeviceControlPage.
     */
    @GET("/mobile/licMobile?act=getserial")
    SerialResponse getSerial(@Query("appid") String appID,
                       @Query("email") String email,
                       @Query("encrypted_password") String encrypted_password,
                       @Query("devid") String devid);


    /**
     * Sends both the new and the current password in encrypted form and returns the same response
     * type as verifyPassword.
     */
    @GET("/mobile/licMobile?act=change_password")
    VerifyPasswordResponse changePassword(@Query("appid") String appID,
                       @Query("email") String email,
                       @Query("encrypted_new_password") String encrypted_new_password,
                       @Query("encrypted_password") String encrypted_password);

    @GET("/mobile/licMobile?act=get_device_control_page")
    GetDeviceControlPageResponse getDeviceControlPage(@Query("appid") String appID,
                                                      @Query("email") String email,
                                                      @Query("encrypted_password") String encrypted_password,
                                                      @Query("devid") String devid);


    /**
     * Uses its own path instead of an act value, and adds the VPN host on top of the usual
     * identity parameters.
     */
    @GET("/android/config")
    AndroidConfigResponse config(@Query("appid") String appID,
                           @Query("email") String email,
                           @Query("encrypted_password") String encrypted_password,
                           @Query("devid") String devid,
                           @Query("ovpn_android") Integer ovpn_android,
                           @Query("vpnhost") String vpnhost);

    /**
     * fmt=json is fixed in the path, and category chooses the entries to fetch.
     */
    @GET("/dictionary?fmt=json")
    DictionaryResponse dictionary(@Query("appid") String appID,
                           @Query("email") String email,
                           @Query("category") String category);


    /**
     * Only appid, email and devid are sent, with no password.
     */
    @GET("/service/get")
    GetServicesResponse getServices(@Query("appid") String appID,
                             @Query("email") String email,
                             @Query("devid") String devid);


    @GET("/service/set{services_query}")
    BaseResponse setServices(@EncodedPath("services_query") String servicesQuery);
}
