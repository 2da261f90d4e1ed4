/*
 * Runs the sign-in, sign-out, account-creation and password-reset flows against a cloud service,
 * and keeps the resulting tokens, device id and user profile in ConnectLoginSettings. Each public
 * perform method starts an AsyncTask or an executor job, and its background step calls a chain of
 * private request methods. The login paths lead into connectLogin or checkBootStrap, then
 * registerAgent, reportAppState and getUserInfo; each step returns the next step's status or its
 * own failure code, so 200 means the whole chain succeeded. A single process-wide instance is
 * created by initialize and returned by getInstance, which throws until initialize has run. The
 * instance subscribes to the default EventBus for Login, InvalidCredentials and Logout events, and
 * uses them to register or drop a local push receiver and to clear stored credentials.
 */
package com.bd.android.connect.login;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.shared.asyncs.BdExecutorService;
import com.bd.android.shared.asyncs.IFutureListener;
import com.bd.android.shared.asyncs.INotifyingExecutorService;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.crash.ICrashReporter;
import com.bd.android.connect.eventbus.Events;
import com.bd.android.connect.events.EventsManager;
import com.bd.android.connect.push.PushManager;
import com.lantavia.connect.R;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Every request method blocks on the network and returns an int status:
 * 200 on success, an HTTP code when the response is not HTTP_OK, a server error code when the body
 * reports one, or a fixed negative code when there is no response.
 */
public class ConnectLoginManager {

    /**
     * Limit on retries in getGoogleToken after a non-network IOException. The counter goes 0 to 5
     * over five retries, so the sixth failed attempt resets it to 0 and returns
     * ERROR_MAX_FAILED_AUTH.
     */
    private static final int MAX_FAILED_AUTHS = 5;
    /**
     * Scope string passed to GoogleAuthUtil.getToken, so the token returned is an OAuth2 access
     * token for the profile and email scopes.
     */
    private static final String OAUTH_SCOPE = "oauth2:profile email";

    private final String mAppId;
    private final String mPartnerId;
    private final String mSenderId;
    /**
     * Partner id with ".agent" appended. It is the BdPdi key for the agent calls, the authority
     * push intents must carry, and the app_id in the events destination.
     */
    private final String mAgentId;

    /**
     * Set once by initialize and never replaced, so later initialize calls cannot change the ids,
     * the context or the crash reporter.
     */
    private static ConnectLoginManager mInstance;

    private Context mCntx = null;
    private String mServerName;
    private ConnectAccountReceiver mConnectAccountReceiver = null;
    /**
     * Consecutive retry count for getGoogleToken, kept on the instance so it carries across
     * recursive calls.
     */
    private int mFailedAuths = 0;

    private ConnectLoginSettings mConnectLoginSettings = null;
    private ICrashReporter mCrashReporter;

    /**
     * Set to true by createAccount when the server reports an existing user. getTempUserToken and
     * checkBootStrap set it to false on entry, and getTempUserToken reads it when it maps an
     * AuthorizationError.
     */
    private boolean mUserAlreadyExists;

    /**
     * Settings and BdCloudComm are initialized before ConnectLoginSettings.getInstance is read.
     * EventBus registration comes last, so no subscriber method can run before the fields are set.
     */
    private ConnectLoginManager(Context context, String appId, String partnerId, String senderId) {
        mCntx = context;
        mAppId = appId;
        mPartnerId = partnerId;
        mSenderId = senderId;
        mAgentId = mPartnerId + ".agent";
        ConnectLoginSettings.initialize(mCntx);
        BdCloudComm.initialize(mCntx);
        mConnectLoginSettings = ConnectLoginSettings.getInstance();
        mConnectAccountReceiver = new ConnectAccountReceiver();
        PushManager.initialize(mCntx);

        EventBus.getDefault().register(this);
    }

    /**
     * Runs the full base setup and then adds the crash reporter. The four-argument path leaves
     * mCrashReporter null, so getCrashReporter can return null.
     */
    private ConnectLoginManager(Context context, String appId, String mPartnerId, String senderId, ICrashReporter crashReporter) {
        this(context, appId, mPartnerId, senderId);
        mCrashReporter = crashReporter;
    }

    public ICrashReporter getCrashReporter() {
        return mCrashReporter;
    }

    /**
     * EventBus's default thread mode calls this on the posting thread. reportAppState posts Login
     * from the login task's background thread, so the receiver registration and the mail check
     * below run there.
     */
    @Subscribe
    public void onLogin(Events.Login event) {
        if (BDUtils.DEBUG) {
            Log.e("EVENTBUS", "ConnectLoginManager received Login event");
        }

        // Starts the profile backfill before push delivery is enabled; that check runs on its own
        // thread and does not block this handler.
        checkBugFixUserMail();

        // Matches only PUSH_RECEIVE intents whose data URI has scheme "bdpush" and authority
        // mAgentId; the null port accepts any port.
        IntentFilter pushFilter = new IntentFilter(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE);
        pushFilter.addDataScheme("bdpush");
        pushFilter.addDataAuthority(mAgentId, null);
        LocalBroadcastManager.getInstance(mCntx).registerReceiver(mConnectAccountReceiver, pushFilter);
    }

    /**
     * Dropping the receiver here means push intents for the agent are no longer handled until a
     * new Login event registers it again.
     */
    @Subscribe
    public void onInvalidCredentials(Events.InvalidCredentials event) {
        if (BDUtils.DEBUG) {
            Log.e("EVENTBUS", "ConnectLoginManager received Invalid Credentials event");
        }

        // clear user credentials
        ConnectLoginUtils.clearUserCredentials();

        LocalBroadcastManager.getInstance(mCntx).unregisterReceiver(mConnectAccountReceiver);
    }

    /**
     * executeLogout posts this event after the server confirms; the local credentials are cleared
     * here rather than in LogoutTask.
     */
    @Subscribe
    public void onLogout(Events.Logout event) {
        // clear user credentials
        ConnectLoginUtils.clearUserCredentials();

        // release the account receiver
        LocalBroadcastManager.getInstance(mCntx).unregisterReceiver(mConnectAccountReceiver);
    }

    /**
     * Retrieves the user info in the background when the user is logged in but the mail or fingerprint is missing
     */
    void checkBugFixUserMail() {
        // Backfill runs only for a logged-in user whose stored mail is empty or whose fingerprint
        // was never set.
        boolean isLoggedIn = ConnectLoginUtils.isLoggedIn();
        String userMail = mConnectLoginSettings.getUserMail();
        if (isLoggedIn && (TextUtils.isEmpty(userMail) || mConnectLoginSettings.getUserFingerprint() == null)) {
            // getUserInfo makes a blocking network request, so it runs on a new thread and not on
            // the thread that delivered the event.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserInfo(); // return values are ignored because getUserInfo method saves all values
                }
            }).start();
        }
    }


    /**
     * Only the first call with either overload builds the instance; any later call returns without
     * effect, even with different ids.
     */
    public static void initialize(Context context, String appId, String mPartnerId, String senderId) {
        if (mInstance == null) {
            mInstance = new ConnectLoginManager(context, appId, mPartnerId, senderId);
        }
    }

    public static void initialize(Context context, String appId, String mPartnerId, String senderId, ICrashReporter crashReporter) {
        if (mInstance == null) {
            mInstance = new ConnectLoginManager(context, appId, mPartnerId, senderId, crashReporter);
        }
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    /**
     * Throws rather than returning null, so callers must run initialize first, usually at
     * application start.
     */
    public static ConnectLoginManager getInstance() {
        if (mInstance == null) {
            throw new ConnectNotInitializedException("Login Manager not initialized");
        }
        return mInstance;
    }

    /**
     * Username and password path: LoginTask's two-string constructor leaves the token null, so
     * doInBackground calls getTempUserToken.
     */
    @Deprecated
    public void performLogin(String username, String pass, LoginResponseListener listener) {
        LoginTask task = new LoginTask(username, pass, listener);
        task.execute();
    }

    /**
     * Bootstrap path: the true flag makes LoginTask call checkBootStrap with this token.
     */
    public void performAutoLogin(String bootstrap, LoginResponseListener listener) {
        LoginTask task = new LoginTask(bootstrap, true, listener);
        task.execute();
    }

    /**
     * The account name is wrapped in an Account of type "com.google" for GoogleAuthUtil inside
     * GoogleLoginTask.
     */
    public void performGoogleLogin(String accountName, GoogleLoginResponseListener listener) {
        GoogleLoginTask task = new GoogleLoginTask(accountName, listener);
        task.execute();
    }

    /**
     * Created on the first Facebook login and reused for later ones; no other method uses it.
     */
    private INotifyingExecutorService mExecutorService;
    public void performFacebookLogin(String token, final LoginResponseListener listener) {
        if (mExecutorService == null) {
            mExecutorService = new BdExecutorService();
        }
        // The network chain runs on the executor's thread; the listener below is posted back to
        // the main looper.
        mExecutorService.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return executeExternalNativeLogin(token, "facebook");
            }
        }).setListener(new IFutureListener<Integer>() {
            @Override
            public void onResult(Integer data, int status) {
                // A status of 0 from the executor means the callable returned and data holds its
                // result; any other status means the call failed, and the listener gets
                // ERROR_UNKNOWN_FROM_LOGIN. Unlike LoginTask, this path neither saves the mail nor
                // clears credentials on failure.
                if (listener != null) {
                    if (status == 0) {
                        listener.onConnectLoginResponse(data);
                    } else {
                        listener.onConnectLoginResponse(ConnectLoginResult.LOGIN.ERROR_UNKNOWN_FROM_LOGIN); //internal error
                    }
                }
            }
        }, Looper.getMainLooper());
    }

    /**
     * With the false flag and a non-empty token, LoginTask goes straight to connectLogin; an empty
     * or null token sends it to getTempUserToken with null username and password.
     */
    public void performTokenLogin(String token, LoginResponseListener listener) {
        LoginTask task = new LoginTask(token, false, listener);
        task.execute();
    }

    public void performLogout(LogoutResponseListener listener) {
        LogoutTask task = new LogoutTask(listener);
        task.execute();
    }

    @Deprecated
    public void performCreateAccount(String username, String pass, LoginResponseListener listener) {
        CreateAccountTask task = new CreateAccountTask(username, pass, listener);
        task.execute();
    }

    @Deprecated
    public void performForgotPass(String username, ForgotResponseListener listener) {
        ForgotPassTask task = new ForgotPassTask(username, listener);
        task.execute();
    }

    @Deprecated
    private int forgotPass(String username) {
        BdCloudComm cloudComm = new BdCloudComm();
        cloudComm.setServerName(mCntx.getString(R.string.LOGIN_SERVER));

        // Full forgot request
        JSONObject params = new JSONObject();
        try {
            params.put("user", username);
            params.put("partner_id", mPartnerId);
            params.put("redirect_url", "native://" + mAppId);
            // putOpt skips a null value, so "lang" is left out when no device locale string is
            // available.
            params.putOpt("lang", BDUtils.getLocaleDevice(true));
        } catch (JSONException e) {
        }

        BdCloudCommResponse retObj = cloudComm.request("user/forgot", params);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = retObj.getJsonRpcResponse();
                if (result != null) {
                    // Lower-casing with a fixed English locale makes "OK" match "ok" on any device
                    // language.
                    String status = result.optString("status").toLowerCase(Locale.ENGLISH);
                    // handle OK status
                    if (status.equals("ok")) {
                        return httpResultCode;
                    }

                    // handle Error status
                    if (status.equals("error")) {
                        // From here the variable holds the server's error code, not the HTTP
                        // status.
                        httpResultCode = result.optInt("code");

                        String type = result.optString("type");
                        if (type.equals("UserDoesNotExistError")) {
                            return ConnectLoginResult.FORGOT_PASSWORD.USER_NOT_FOUND;
                        }

                        if (httpResultCode == 0) {
                            return ConnectLoginResult.LOGIN.ERROR_UNKNOWN_FROM_LOGIN;
                        }

                        return httpResultCode;
                    }
                }

                // Reached on HTTP 200 when the body has no JSON-RPC response or its status is
                // neither "ok" nor "error".
                return -156;
            } else {
                return httpResultCode;
            }
        } else {
            return -156;
        }
    }

    @Deprecated
    private int createAccount(String username, String pass) {
        mUserAlreadyExists = false;

        BdCloudComm cloudComm = new BdCloudComm();
        cloudComm.setServerName(mCntx.getString(R.string.LOGIN_SERVER));

        // Full create account request
        JSONObject params = new JSONObject();
        try {
            params.put("user", username);
            params.put("pass", pass);
            params.put("partner_id", mPartnerId);
            params.put("redirect_url", "native://" + mAppId);
            params.putOpt("lang", BDUtils.getLocaleDevice(true));
        } catch (JSONException e) {
        }

        BdCloudCommResponse retObj = cloudComm.request("user/create", params);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {

                JSONObject result = retObj.getJsonRpcResponse();
                if (result != null) {
                    String status = result.optString("status").toLowerCase(Locale.ENGLISH);
                    // handle OK status
                    if (status.equals("ok")) {
                        String tempToken = result.optString("user_token");
                        if (tempToken.length() > 0) {
                            // A non-empty user_token continues the same chain as a normal login,
                            // so success here needs registerAgent, reportAppState and getUserInfo
                            // to succeed as well.
                            return connectLogin(tempToken);
                        }
                        return -153;
                    } else if (status.equals("error")) {
                        int error = result.optInt("code");

                        String type = result.optString("type");
                        if (type.equals("UserAlreadyExistsError") || type.equals("UserAlreadyExistsInMyBdError")) {
                            mUserAlreadyExists = true;

                            // The account already exists, so continue the login workflow with a temp token
                            return getTempUserToken(username, pass);
                        } else if (error == 0) {
                            return ConnectLoginResult.LOGIN.ERROR_UNKNOWN_FROM_LOGIN;
                        }

                        return error;
                    }
                }

                return -153;
            } else {
                return httpResultCode;
            }
        }
        return -153;
    }

    /**
     * Exchanges username and password at user/login for a temporary user token, then passes it to
     * connectLogin. Error mapping: InvalidParametersError gives -401, AuthorizationError gives a
     * wrong-password code, any other type gives its code, or ERROR_UNKNOWN_FROM_LOGIN when the
     * code is 0.
     */
    private int getTempUserToken(String username, String pass) {
        mUserAlreadyExists = false;

        BdCloudComm cloudComm = new BdCloudComm();
        cloudComm.setServerName(mCntx.getString(R.string.LOGIN_SERVER));

        JSONObject params = new JSONObject();
        try {
            params.put("user", username);
            params.put("pass", pass);
            params.put("partner_id", mPartnerId);
            params.put("redirect_url", "native://" + mAppId);
        } catch (JSONException e) {
            // A JSON failure returns -163 before any request is sent.
            return -163;
        }

        BdCloudCommResponse resultObj = cloudComm.request("user/login", params);
        if (resultObj != null) {
            int httpResultCode = resultObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {

                JSONObject result = resultObj.getJsonRpcResponse();
                if (result != null) {
                    String status = result.optString("status").toLowerCase(Locale.ENGLISH);
                    // handle OK status
                    if (status.equals("ok")) {
                        String token = result.optString("user_token");
                        if (token.length() > 0) {
                            return connectLogin(token);
                        }
                        // Status "ok" without a user_token, like an unknown status or a missing
                        // body below, ends with -157.
                        return -157;
                    } else if (status.equals("error")) {
                        String type = result.optString("type");
                        int error = result.optInt("code");
                        switch (type) {
                            case "InvalidParametersError":
                                return -401;
                            case "AuthorizationError":
                                return mUserAlreadyExists ? ConnectLoginResult.CREATE_ACCOUNT.USER_ALREADY_EXISTS_WRONG_PASS : ConnectLoginResult.LOGIN.WRONG_PASS;
                            default:
                                if (error == 0) {
                                    return ConnectLoginResult.LOGIN.ERROR_UNKNOWN_FROM_LOGIN;
                                }
                                return error;
                        }
                    }
                }
                return -157;
            }
            return httpResultCode;
        }
        return -157;
    }

    /**
     * Resolves a bootstrap token. If the server returns no user_token, the bootstrap is treated as
     * a temporary token and sent to connectLogin. Otherwise the user token is stored only when the
     * account belongs to this app, and the flow skips straight to agent registration.
     */
    private int checkBootStrap(String bootstrap) {
        // Without an app id the token cannot be matched, so this fails before any network call.
        if (mAppId == null) {
            return ConnectLoginResult.LOGIN.ERROR_APPID_NOT_DEFINED;
        }

        mUserAlreadyExists = false;

        BdCloudComm cloudComm = new BdCloudComm();
        if (mServerName != null) {
            cloudComm.setServerName(mServerName);
        }

        // Full login request
        JSONObject params = new JSONObject();
        try {
            params.putOpt("bootstrap_token", bootstrap);
        } catch (JSONException e) {
            // throw request exception
            return -164;
        }

        // This request goes to the connect server and uses the four-argument request form with no
        // PDI.
        BdCloudCommResponse retObj = cloudComm.request("connect/app_bootstrap", "retrieve", params, null);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = retObj.getResultResponse();
                String appId;
                if (result != null) {
                    String userToken = result.optString("user_token", null);
                    if (userToken == null) {
                        return connectLogin(bootstrap);
                    } else {
                        // A response without format_version is read as "1.0", where the app id is
                        // a single top-level field.
                        String formatVersion = result.optString("format_version", "1.0");
                        switch (formatVersion) {
                            case "1.0":
                                appId = result.optString("app_id", null);
                                break;
                            case "2.0":
                                appId = null;
                                // Scans the apps array and stops at the first entry whose app_id
                                // equals mAppId. With apps [{"app_id":"x"},{"app_id":"y"}] and
                                // mAppId "y" it breaks at i=1. If no entry matches, appId keeps
                                // the last value read, which fails the check below. An entry that
                                // is not an object is skipped.
                                JSONArray jsonApps = result.optJSONArray("apps");
                                if (jsonApps != null) {
                                    for (int i = 0; i < jsonApps.length(); ++i) {
                                        try {
                                            appId = jsonApps.getJSONObject(i).optString("app_id", null);
                                            if (appId != null && appId.equals(mAppId)) {
                                                break;
                                            }
                                        } catch (JSONException e) {
                                            // do nothing
                                        }
                                    }
                                }
                                break;
                            // Unknown format versions leave appId null, so they always end in
                            // ERROR_DIFF_APP_ID_AUTOLOGIN.
                            default:
                                appId = null;
                                break;
                        }

                        // check if there is an account activated for the current app
                        if (appId != null && appId.equals(mAppId)) {
                            // save user token
                            mConnectLoginSettings.setConnectUserToken(userToken);
                            // connect login
                            return registerAgent(bootstrap);
                        }

                        return ConnectLoginResult.LOGIN.ERROR_DIFF_APP_ID_AUTOLOGIN;
                    }
                } else {
                    // HTTP 200 without a result member means the body carried a JSON-RPC error,
                    // and its code is returned.
                    return retObj.getErrorCodeFromJsonRPC();
                }
            } else {
                return httpResultCode;
            }
        } else {
            return -150;
        }
    }


    /**
     * Trades the partner's temporary token at connect/login for a connect user token and stores
     * it. It then registers the agent, passing the same temporary token on as the bootstrap_token.
     * Returns -162 if the parameters cannot be built, -101 if the token is empty, and -152 if
     * there is no response.
     */
    private int connectLogin(String tempToken) {
        BdCloudComm cloudComm = new BdCloudComm();
        if (mServerName != null) {
            cloudComm.setServerName(mServerName);
        }

        String type;

        // Full login request
        JSONObject params = new JSONObject();
        try {
            params.put("partner_user_token", tempToken);
            params.put("partner_id", mPartnerId);
            // putOpt leaves app_id out when mAppId is null.
            params.putOpt("app_id", mAppId);
            // The login type comes from a string resource and is sent only when non-empty.
            type = mCntx.getString(R.string.TYPE_LOGIN);
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
        } catch (JSONException e) {
            // throw request exception
            return -162;
        }

        BdCloudCommResponse retObj = cloudComm.request("connect/login", "connect", params, null);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {

                JSONObject result = retObj.getResultResponse();
                if (result != null) {
                    String userToken = result.optString("user_token");
                    if (userToken.length() > 0) {
                        // store user toke in preferences
                        mConnectLoginSettings.setConnectUserToken(userToken);

                        // continue to agent registration
                        return registerAgent(tempToken);
                    } else {
                        return -101;
                    }
                } else {
                    return retObj.getErrorCodeFromJsonRPC();
                }
            } else {
                return httpResultCode;
            }
        } else {
            return -152;
        }
    }

    /**
     * Registers this device as an agent and stores the device_id the server assigns, then reports
     * the app state. The PDI keyed by mAgentId is sent along with the request. A result without
     * device_id, or no response, ends with -151.
     */
    private int registerAgent(String bootstrap) {
        BdCloudComm bdcc = new BdCloudComm();
        if (mServerName != null) {
            bdcc.setServerName(mServerName);
        }

        // register the device on connect - to get a device ID

        JSONObject params = new JSONObject();
        JSONObject pdi = BdPdi.getSpecificPdi(mAgentId);
        try {
            params.put("agent_detected_name", mConnectLoginSettings.getDeviceName());

            // mac addr
            JSONArray macaddr = new JSONArray();
            String mac = BDUtils.getDeviceMacAddress(mCntx);

            if (BDUtils.DEBUG) Log.d("LOG_MAC", "mac v1 : " + mac);

            // a fake mac is replaced by the one read with the v2 method

            if (!TextUtils.isEmpty(mac)) {
                // When the first reading is a placeholder MAC, the second method's value replaces
                // it. If that value is empty, no MAC is sent at all. Values are upper-cased with a
                // fixed locale so the format stays the same across device languages.
                if (BDUtils.isFakeMacAddress(mac)) {
                    mac = BDUtils.getDeviceMacAddressV2();

                    if (BDUtils.DEBUG) Log.d("LOG_MAC", "mac v2 : " + mac);

                    if (!TextUtils.isEmpty(mac)) {
                        macaddr.put(mac.toUpperCase(Locale.ENGLISH));
                    }
                } else {
                    macaddr.put(mac.toUpperCase(Locale.ENGLISH));
                }
            }

            // Each list key is added only when it holds a value, so empty arrays are never sent;
            // the same holds for imeis.
            if (macaddr.length() > 0) {
                params.put("macs", macaddr);
            }

            JSONArray imeis = new JSONArray();
            String imei = BDUtils.getIMEI(mCntx);
            if (!TextUtils.isEmpty(imei)) {
                imeis.put(imei);
            }

            if (imeis.length() > 0) {
                params.put("imeis", imeis);
            }

            String androidID = BDUtils.getAndroidID(mCntx);
            if (!TextUtils.isEmpty(androidID)) {
                params.putOpt("androidid", androidID);
            }

            params.putOpt("device_type", BDUtils.getDeviceType(mCntx));
            params.putOpt("device_os", "android");
            params.putOpt("os_version", Build.VERSION.RELEASE);
            params.putOpt("bootstrap_token", bootstrap);
            // SUPPORTED_ABIS exists from API 21 and its first entry is the preferred ABI; older
            // releases use CPU_ABI.
            params.putOpt("device_os_arch", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI); // this is the real architecture of the CPU on which the app runs
        } catch (JSONException e) {
            // this should never happen
        }

        BdCloudCommResponse retObj = bdcc.request("connect/app_mgmt", "register_agent", params, pdi);

        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = retObj.getResultResponse();
                if (result != null) {
                    String deviceID = result.optString("device_id");
                    if (deviceID.length() > 0) {
                        // store device id in preferences
                        mConnectLoginSettings.setConnectDeviceID(deviceID);
                        // The device id has to be stored before reportAppState, because
                        // getAgentDestination reads it back from settings.
                        return reportAppState();
                    }
                } else {
                    return retObj.getErrorCodeFromJsonRPC();
                }
            } else {
                return httpResultCode;
            }
        }
        return -151;
    }

    /**
     * Reports the app as installed (state 1, with its version) for the registered agent. On "ok"
     * it registers the agent destination with EventsManager and refreshes the user profile, and
     * returns getUserInfo's status as the result of the whole login chain. Status is compared
     * case-sensitively here, and any status other than "ok" falls through to -151.
     */
    private int reportAppState() {
        BdCloudComm bdcc = new BdCloudComm();
        if (mServerName != null) {
            bdcc.setServerName(mServerName);
        }

        JSONObject params = new JSONObject();
        JSONObject pdi = BdPdi.getSpecificPdi(mAgentId);
        try {
            params.put("app_id", mAppId);
            params.put("installed_version", BDUtils.getRunningAppVersionName(mCntx));
            params.put("result", "OK");
            params.put("state", 1);
        } catch (JSONException e) {
            // should not be possible
        }

        BdCloudCommResponse retObj = bdcc.request("connect/app_mgmt", "report_app_state", params, pdi);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = retObj.getResultResponse();
                if (result != null) {
                    String status = result.optString("status");
                    if (TextUtils.equals(status, "ok")) {
                        // all is well :)

                        // notify events manager that new app is registered
                        EventsManager em = new EventsManager(mCntx);
                        // Null when no device id is stored, in which case the EventsManager
                        // registration is skipped.
                        JSONObject dest = getAgentDestination();
                        if (dest != null) {
                            em.register(mSenderId, mAppId, dest, null);
                        }

                        final int userInfoStatus  = getUserInfo();
                        // Login is posted only when the profile fetch returns 200. This runs on
                        // the task's background thread, so onLogin's receiver setup and mail check
                        // run on it as well.
                        if (userInfoStatus == 200) {
                            // notify that login action was called
                            EventBus.getDefault().post(new Events.Login());
                        }

                        return userInfoStatus;
                    }
                } else {
                    return retObj.getErrorCodeFromJsonRPC();
                }
            } else {
                return httpResultCode;
            }
        }
        return -151;
    }

    /**
     * Fetches the profile for the logged-in user and saves fingerprint, email, display name and
     * account type into settings. Returns 200 on success, the HTTP code, a JSON-RPC error code, or
     * -161 without a response. Name example: "Ana" and "Lee" give "Ana Lee", and only "Ana" gives
     * "Ana". An empty first name gives an empty name even when a last name is present.
     */
    public int getUserInfo() {

        // This call uses the PDI keyed by mAppId, not the agent id that the agent calls use.
        JSONObject pdi = BdPdi.getSpecificPdi(mAppId);
        BdCloudComm cloudComm = new BdCloudComm();
        if (mServerName != null) {
            cloudComm.setServerName(mServerName);
        }
        BdCloudCommResponse resultObj = cloudComm.request("connect/user_info", "getInfo", null, pdi);
        if (resultObj != null) {
            int httpResultCode = resultObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = resultObj.getResultResponse();
                if (result != null) {
                    String fingerprint = result.optString("fingerprint", null);
                    mConnectLoginSettings.setUserFingerprint(fingerprint);

                    String email = result.optString("email");
                    mConnectLoginSettings.setUserMail(email);

                    String firstname = result.optString("firstname");
                    String lastname = result.optString("lastname");
                    String name = firstname;
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lastname)) {
                        name += " " + lastname;
                    }
                    mConnectLoginSettings.setUserName(name);

                    String type = result.optString("type", null);
                    mConnectLoginSettings.setAccountType(type);
                    return 200;
                } else {
                    return resultObj.getErrorCodeFromJsonRPC();
                }

            } else {
                return httpResultCode;
            }
        } else {
            return -161;
        }
    }

    /**
     * Returns either an Integer status or the caught Google exception itself, and
     * GoogleLoginTask.onPostExecute dispatches on the runtime type. The catch order must stay
     * specific-first: both narrower exceptions extend GoogleAuthException, and Java rejects a
     * subclass catch placed after its superclass.
     */
    private Object getGoogleToken(Account acc) {
        try {
            Bundle b = new Bundle();
            b.putBoolean("suppressProgressScreen", true);

            String token = GoogleAuthUtil.getToken(mCntx, acc, OAUTH_SCOPE, b);
            if (!TextUtils.isEmpty(token)) {
                return executeExternalNativeLogin(token, "google");
            } else {
                return ConnectLoginResult.LOGIN.ERROR_NO_GOOGLE_TOKEN;
            }
        } catch (GooglePlayServicesAvailabilityException playEx) {
            return playEx;
        } catch (UserRecoverableAuthException userAuthEx) {
            return userAuthEx;
        } catch (GoogleAuthException authEx) {
            return authEx;
        } catch (IOException transientEx) {
            // An IOException with message "NetworkError" returns -102 without retrying. Any other
            // IOException retries recursively, up to MAX_FAILED_AUTHS times.
            if (transientEx.getMessage() != null && transientEx.getMessage().equals("NetworkError")) {
                return -102;
            } else {
                if (mFailedAuths < MAX_FAILED_AUTHS) {
                    mFailedAuths++;
                    return getGoogleToken(acc);
                } else {
                    mFailedAuths = 0;
                    return ConnectLoginResult.LOGIN.ERROR_MAX_FAILED_AUTH;
                }
            }
        }
    }

    /**
     * Sends a third-party token (source "google" or "facebook") to user/external_login, checking
     * the error response before the JSON-RPC response. On "ok" with a user_token it goes to
     * connectLogin. Mapping examples: type token_problem gives ERROR_TOKEN_PROBLEM, an unknown
     * type with code 0 gives the HTTP code, and no response gives -154.
     */
    private int executeExternalNativeLogin(String token, String source) {
        BdCloudComm cloudComm = new BdCloudComm();
        cloudComm.setServerName(mCntx.getString(R.string.LOGIN_SERVER));
        JSONObject params = new JSONObject();
        try {
            params.put("ext_src", source);
            params.put("token", token);
            params.put("partner_id", mPartnerId);
            params.put("redirect_url", "native://" + mAppId);
        } catch (JSONException e) {
            //do nothing
        }

        BdCloudCommResponse retObj = cloudComm.request("user/external_login", params);
        if (retObj != null) {
            int httpResultCode = retObj.getHttpResponseCode();
            JSONObject result = retObj.getErrorResponse();
            if (result == null) {
                result = retObj.getJsonRpcResponse();
            }
            if (result != null) {
                String status = result.optString("status");
                if (status.equalsIgnoreCase("ok")) {
                    String tempToken = result.optString("user_token");
                    if (tempToken.length() > 0) {
                        return connectLogin(tempToken);
                    }
                    // Status "ok" without a token returns the HTTP status as it stands.
                    return httpResultCode;
                } else if (status.equalsIgnoreCase("error")) {
                    int error = result.optInt("code");
                    String type = result.optString("type");
                    if (type.equalsIgnoreCase("InvalidParametersError")) {
                        return ConnectLoginResult.LOGIN.ERROR_INVALID_PARAMETERS;
                    } else if (type.equalsIgnoreCase("token_problem")) {
                        return ConnectLoginResult.LOGIN.ERROR_TOKEN_PROBLEM;
                    } else if (type.equalsIgnoreCase("SocialNetworkEmailError")) {
                        return ConnectLoginResult.LOGIN.ERROR_SOCIAL_NETWORK_EMAIL;
                    } else if (error == 0) {
                        return httpResultCode;
                    } else return error;
                } else {
                    return httpResultCode;
                }
            } else {
                return httpResultCode;
            }
        }
        return -154;
    }

    /**
     * Logs out on the server with the app's PDI. Without a PDI it returns -155 before any request.
     * Only a case-insensitive "ok" yields 200 and posts Logout, which makes onLogout clear
     * credentials and drop the push receiver. Any other status, or no response, gives -155.
     */
    private int executeLogout() {
        JSONObject pdi = BdPdi.getSpecificPdi(mAppId);
        if (pdi == null) {
            return -155;
        }

        BdCloudComm cloudComm = new BdCloudComm();
        if (mServerName != null) {
            cloudComm.setServerName(mServerName);
        }
        BdCloudCommResponse resultObj = cloudComm.request("connect/login", "logout", null, pdi);

        if (resultObj != null) {
            int httpResultCode = resultObj.getHttpResponseCode();
            if (httpResultCode == HttpURLConnection.HTTP_OK) {
                JSONObject result = resultObj.getResultResponse();
                if (result != null) {
                    String status = result.optString("status");
                    if (status.equalsIgnoreCase("ok")) {
                        // notify that logout action was called
                        EventBus.getDefault().post(new Events.Logout());

                        if (BDUtils.DEBUG) {
                            Log.e("EVENTBUS", "ConnectLoginManager posted a Logout event");
                        }
                        return 200;
                    }
                } else {
                    return resultObj.getErrorCodeFromJsonRPC();
                }
            } else {
                return httpResultCode;
            }
        }
        return -155;
    }

    /**
     * Builds the EventsManager target as device_id plus the agent app id, or returns null when no
     * device id is stored yet.
     */
    private JSONObject getAgentDestination() {
        String deviceId = ConnectLoginSettings.getInstance().getConnectDeviceID();
        JSONObject destination = null;
        if (deviceId == null) {
            return null;
        }
        try {
            JSONObject agent = new JSONObject();
            agent.putOpt("device_id", deviceId);
            agent.putOpt("app_id", mAgentId);
            destination = agent;
        } catch (JSONException e) {
            // do nothing
        }
        return destination;
    }

    public String getAppID() {
        return mAppId;
    }

    public String getUserFingerprint() {
        return mConnectLoginSettings.getUserFingerprint();
    }


    public interface LogoutResponseListener {
        void onConnectLogoutResponse(int status);
    }

    /**
     * Called on the main thread with 200 on success or one of the failure codes described above.
     */
    public interface LoginResponseListener {
        void onConnectLoginResponse(int status);
    }

    /**
     * Google sign-in may end in a Play Services status code, an Intent the user must complete
     * before retrying, or a plain status delivered through onGoogleLoginResponse.
     */
    public interface GoogleLoginResponseListener {
        void handlePlayServicesError(int statusCode);

        void handleUserAuthError(Intent intent);

        void onGoogleLoginResponse(int status);
    }

    public interface ForgotResponseListener {
        void onConnectForgotResponse(int status);
    }

    ///////////////////////////////////////////////////////////////////
    //private helping classes

    class LoginTask extends AsyncTask<Void, Void, Integer> {
        /**
         * True only for bootstrap logins; the other constructor fields decide between token login
         * and password login.
         */
        private boolean isAutoLogin = false;

        private String mUsername = null;
        private String mPass = null;
        private String mTempUserToken = null;

        private LoginResponseListener mListener;

        /**
         * user login
         *
         * @param username cloud username
         * @param pass     cloud password
         * @param listener listener
         */
        LoginTask(String username, String pass, LoginResponseListener listener) {
            this.isAutoLogin = false;
            mListener = listener;
            mUsername = username;
            mPass = pass;
        }

        /**
         * bootstrap login or token login
         *
         * @param bootstrap       bootstrap token or temp_user_token
         * @param isBootstrapAuth true if bootstrap is a bootstrap token, false if bootstrap is a temp_user_token
         * @param listener        login response listener
         */
        LoginTask(String bootstrap, boolean isBootstrapAuth, LoginResponseListener listener) {
            this.isAutoLogin = isBootstrapAuth;
            mTempUserToken = bootstrap;
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The bootstrap flag is checked first. Without it, a non-empty token selects token
            // login, and anything else falls back to username and password.
            if (isAutoLogin) {
                return checkBootStrap(mTempUserToken);
            } else {
                if (!TextUtils.isEmpty(mTempUserToken)) {
                    // token login
                    return connectLogin(mTempUserToken);
                }

                return getTempUserToken(mUsername, mPass);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread. The listener is notified before the username is saved as
            // the user mail.
            if (mListener != null) {
                mListener.onConnectLoginResponse(result);
            }

            // The Integer result is unboxed here. Any non-200 result clears credentials, including
            // tokens stored by earlier steps of a chain that failed later, such as a user token
            // saved before registerAgent failed.
            if (result == 200) {
                if (!TextUtils.isEmpty(mUsername)) {
                    mConnectLoginSettings.setUserMail(mUsername);
                }
                // This only logs; the Login event itself is posted by reportAppState.
                if (BDUtils.DEBUG) Log.e("EVENTBUS", "ConnectLoginManager posted a Login event");
            } else {
                // clear user credentials
                ConnectLoginUtils.clearUserCredentials();
            }
        }
    }

    /**
     * Runs getGoogleToken off the main thread and returns its Integer or exception result to
     * onPostExecute.
     */
    class GoogleLoginTask extends AsyncTask<Void, Void, Object> {
        private GoogleLoginResponseListener mListener;
        private Account mGoogleAccount;

        public GoogleLoginTask(String usernameGoogle, GoogleLoginResponseListener listener) {
            mGoogleAccount = new Account(usernameGoogle, "com.google");
            mListener = listener;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return getGoogleToken(mGoogleAccount);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (mListener != null) {
                // Subclass checks come first because a Play Services availability exception is
                // also a UserRecoverableAuthException, and both are GoogleAuthExceptions. With a
                // null listener nothing runs, including the credential clearing.
                if (result instanceof GooglePlayServicesAvailabilityException) {
                    GooglePlayServicesAvailabilityException statusException = (GooglePlayServicesAvailabilityException) result;
                    mListener.handlePlayServicesError(statusException.getConnectionStatusCode());
                } else if (result instanceof UserRecoverableAuthException) {
                    UserRecoverableAuthException authException = (UserRecoverableAuthException) result;
                    mListener.handleUserAuthError(authException.getIntent());
                } else if (result instanceof GoogleAuthException) {
                    mListener.onGoogleLoginResponse(ConnectLoginResult.LOGIN.ERROR_GOOGLE_AUTH);
                } else if (result instanceof Integer) {
                    Integer status = (Integer) result;
                    mListener.onGoogleLoginResponse(status);
                    // On 200 the Google account name is saved as the user mail; any other status
                    // clears credentials, just as LoginTask does.
                    if (status == 200) {
                        if (mGoogleAccount != null) {
                            mConnectLoginSettings.setUserMail(mGoogleAccount.name);
                        }
                    } else {
                        // clear user credentials
                        ConnectLoginUtils.clearUserCredentials();
                    }
                }
            }
        }
    }

    /**
     * Relays executeLogout's status to the listener on the main thread; credential cleanup happens
     * through the Logout event.
     */
    class LogoutTask extends AsyncTask<Void, Void, Integer> {
        private LogoutResponseListener mListener;

        public LogoutTask(LogoutResponseListener listener) {
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return executeLogout();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mListener != null) {
                mListener.onConnectLogoutResponse(result);
            }
        }
    }

    @Deprecated
    class CreateAccountTask extends AsyncTask<Void, Void, Integer> {
        private LoginResponseListener mListener;
        private String mUsername, mPass;

        public CreateAccountTask(String username, String pass, LoginResponseListener listener) {
            mListener = listener;
            mUsername = username;
            mPass = pass;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return createAccount(mUsername, mPass);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mListener != null) {
                mListener.onConnectLoginResponse(result);
            }
            if (result == 200) {
                if (!TextUtils.isEmpty(mUsername)) {
                    mConnectLoginSettings.setUserMail(mUsername);
                }
            } else {
                // clear user credentials
                ConnectLoginUtils.clearUserCredentials();
            }
        }
    }

    @Deprecated
    class ForgotPassTask extends AsyncTask<Void, Void, Integer> {
        private ForgotResponseListener mListener;
        private String mUsername;

        public ForgotPassTask(String username, ForgotResponseListener listener) {
            mListener = listener;
            mUsername = username;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return forgotPass(mUsername);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mListener != null) {
                mListener.onConnectForgotResponse(result);
            }
        }
    }
}
