/*
 * Registers the device with the web portal using a token, username, password and device name.
 * onCreateView fills the fields from saved state, launch arguments and stored settings, and a text
 * watcher keeps the register button enabled only while all inputs are valid. Pressing register
 * checks phone state permission, then device admin and usage access where they apply, then saves
 * the inputs. It then runs a background thread that activates the token if no access key is
 * stored, and logs in. Results and errors come back to the UI thread through runOnUiThread, and
 * mWasRunning carries the busy state across recreation.
 */
package de.melteza.webportal.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.DeviceAdmin;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.lang.ref.WeakReference;

public class RegisterFragment extends Fragment {

    private Preferences mPreferences;
    private MobileSecurityPreferences mMobileSecurityPreferences;

    /**
     * Argument key for a Uri whose path carries the token; a path of "/abc123" fills the token
     * field with "abc123".
     */
    public static final String ADD_DEVICE_URI = "add_device_uri";
    /**
     * IS_RUNNING and TOKEN are saved-state keys written in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static final String IS_RUNNING = "is_running";
    public static final String TOKEN = "token";

    private EditText mEditToken;
    private EditText mEditUsername;
    private EditText mEditPassword;
    private TextView mErrorMessage;
    private EditText mEditDeviceName;
    private TextView mDeviceNameHint;
    private Button mRegisterButton;
    /**
     * Compared case-insensitively with the server's error message to choose the already-registered
     * text over the generic server error.
     */
    private static final String MACHINE_NAME_IS_NOT_UNIQUE = "5";
    /**
     * True from the start of checkRegistration until a login succeeds or an error is handled;
     * while true, checkButtonState keeps the register button disabled.
     */
    private boolean mWasRunning = false;

    /**
     * Request code for the permission helper activity; any other request code that reaches
     * onActivityResult with RESULT_OK is treated as a scanner result.
     */
    private static final int ACTIVITY_RESULT_MISSING_PERMISSIONS_PHONE_STATE_Fragment = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_manager_register, container, false);
        mEditToken = view.findViewById(R.id.action_portal_add_token);
        mEditUsername = view.findViewById(R.id.action_portal_user_name);
        mEditPassword = view.findViewById(R.id.action_portal_password);
        mErrorMessage = view.findViewById(R.id.action_portal_error_message);
        mRegisterButton = view.findViewById(R.id.register_button);
        mEditDeviceName = view.findViewById(R.id.action_device_name);
        ImageButton useCamera = view.findViewById(R.id.useCamera);
        mDeviceNameHint = view.findViewById(R.id.action_device_name_hint);

        // Restoring the busy flag before checkButtonState runs keeps the button disabled when the
        // screen is recreated during a running request.
        if(savedInstanceState != null && savedInstanceState.containsKey(IS_RUNNING)) {
            setBusy(savedInstanceState.getBoolean(IS_RUNNING));
        } else {
            setBusy(false);
        }

        String tokenText = "";
    	if(savedInstanceState != null && savedInstanceState.containsKey(TOKEN))
    		tokenText = savedInstanceState.getString(TOKEN);

    	Bundle args = getArguments();

        mPreferences = new Preferences(getActivity());
        mMobileSecurityPreferences = new MobileSecurityPreferences(getActivity());

        // A token from the launch arguments overrides one restored from saved state; every slash
        // in the path is removed.
        if (args != null && args.containsKey(ADD_DEVICE_URI)) {
            Uri addDeviceUri = (Uri)args.get(ADD_DEVICE_URI);
            if (addDeviceUri != null) {
                String path = addDeviceUri.getPath();
                tokenText = path.replace("/", "");
            }
        }

        mEditToken.setText(tokenText);

        // Uses the stored device name, or manufacturer plus model when none is saved.
        String mmsName = mMobileSecurityPreferences.getMMSName();
        if(TextUtils.isEmpty(mmsName))
            mmsName= Build.MANUFACTURER + " " + Build.MODEL;

        mEditDeviceName.setText(mmsName);
        mEditPassword.setText(mMobileSecurityPreferences.getDecryptedPassword());
        mEditUsername.setText(mMobileSecurityPreferences.getDecryptedUsername());

        // Each field gets its own watcher, and every edit reruns checkButtonState.
        mEditToken.addTextChangedListener(new TextChangedWatcher());
        mEditPassword.addTextChangedListener(new TextChangedWatcher());
        mEditUsername.addTextChangedListener(new TextChangedWatcher());
        mEditDeviceName.addTextChangedListener(new TextChangedWatcher());

        useCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission, the keyboard is hidden and handleSecurityException
                // deals with the missing permission instead of opening the scanner, which is
                // started with request code 1.
                if(PermissionsHelperActivity.isPermissionsGranted(getContext(), Manifest.permission.CAMERA)){
                    startActivityForResult(new Intent(getActivity(), ScannerActivity.class), 1);
                }else{
                    MyUtil.hideKeyboard(getActivity());
                    MyUtil.handleSecurityException(getContext(), Manifest.permission.CAMERA);
                }
            }
        });

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and each press stops at the first unmet one: phone
                // state permission, then device admin if the feature exists and is inactive, then
                // usage access if it is available but not granted. Only when all of them pass does
                // checkRegistration start.
                if(PermissionsHelperActivity.isPermissionsGranted(getContext(), Manifest.permission.READ_PHONE_STATE)){
                    if(DeviceAdmin.EXISTS && !DeviceAdmin.isActive(getActivity())) {
                        Adjust.trackEvent("cstyaw");
                        Toast.makeText(getActivity(), getString(R.string.antitheft_settings_device_register), Toast.LENGTH_LONG).show();
                        MyUtil.requestToAddDeviceAdmin(getActivity());
                    }else if(UsageStatisticsHelper.isAvailable(getActivity()) && !UsageStatisticsHelper.isEnabled(getContext())) {
                        Adjust.trackEvent("cpxuvf");
                        MyUtil.statisticsUsageAccessPermissionInfoDialog(getActivity());
                    }else{
                        Adjust.trackEvent("ebnftd");
                        checkRegistration();
                    }
                }else
                    MyUtil.handleSecurityException(getContext(), Manifest.permission.READ_PHONE_STATE);
            }
        });

        // Sets the initial button state once the busy flag and all fields are known.
        checkButtonState();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a refused permission request ends here without changing anything.
        if(resultCode != Activity.RESULT_OK)
            return;

        // The inputs were already saved by checkRegistration, so with permission granted the flow
        // resumes at the permission check and starts the thread.
        if(requestCode == ACTIVITY_RESULT_MISSING_PERMISSIONS_PHONE_STATE_Fragment){
            if(PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE))
                this.checkAndRequestPhoneStateRead();
            return;
        }

        // Scanner result: only a Uri with the expected scheme and the host addDevice is accepted,
        // and its path with slashes removed becomes the token.
        Uri uri = data.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String checkScheme = "gdata";

        if (TextUtils.equals(scheme, checkScheme) && TextUtils.equals(host, "addDevice")) {
            String path = uri.getPath();
            String token = path.replace("/", "");
            mEditToken.setText(token);
            checkButtonState();
        }
    }

    private void checkButtonState() {
        boolean deviceNameIsEmpty = TextUtils.isEmpty(mEditDeviceName.getText());
        // The name needs at least four characters: "abc" shows the hint and disables the button,
        // while "abcd" hides the hint.
        boolean correctDeviceNameLenght = !deviceNameIsEmpty && mEditDeviceName.getText().length() > 3;

        mDeviceNameHint.setVisibility(correctDeviceNameLenght ? View.GONE : View.VISIBLE);
        // Besides the name length, the button needs no running request and a non-empty token,
        // username and password.
        mRegisterButton.setEnabled(!mWasRunning && !TextUtils.isEmpty(mEditToken.getText()) &&
                !TextUtils.isEmpty(mEditUsername.getText()) &&
                !TextUtils.isEmpty(mEditPassword.getText()) &&
                correctDeviceNameLenght);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        String tokenText = mEditToken.getText().toString();

        outState.putBoolean(IS_RUNNING, mWasRunning);

        // An empty token is not saved, so after recreation the field starts empty unless the
        // launch arguments supply a token.
        if(!TextUtils.isEmpty(tokenText)) {
            Log.debug("token is NOT empty", FlowName.ACTION_CENTER, getClass().getName());
        	outState.putString(TOKEN, tokenText);
        } else {
        	Log.debug("token is empty", FlowName.ACTION_CENTER, getClass().getName());
        }
    }

    private void checkRegistration() {
        // Marks the screen busy first so repeated presses are blocked, then persists the entered
        // credentials and device name before any request is made.
        setBusy(true);
        mMobileSecurityPreferences.setMMSCommonSettingsHash("");
        mMobileSecurityPreferences.setMMSCommonSettingsETag("");

        mPreferences.setWebPortalPassword(mEditPassword.getText().toString());
        mPreferences.setWebPortalUsername(mEditUsername.getText().toString());
        mMobileSecurityPreferences.setMMSName(mEditDeviceName.getText().toString());
        checkAndRequestPhoneStateRead();
    }

    private void checkAndRequestPhoneStateRead() {
        // If the permission is missing, the helper activity asks for it and onActivityResult calls
        // back here with request code 1001; otherwise the registration thread starts directly.
        if(!PermissionsHelperActivity.isPermissionsGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)){
            Intent intent = new Intent(getActivity(), PermissionsHelperActivity.class);
            intent.putExtra("permissions", new String[]{ Manifest.permission.READ_PHONE_STATE });
            startActivityForResult(intent, ACTIVITY_RESULT_MISSING_PERMISSIONS_PHONE_STATE_Fragment);
        }else
            runRegistrationThread();
    }

    private void setBusy(boolean flag) {
        mWasRunning = flag;
        // getActivity is null while the fragment is detached, so the progress indicator is touched
        // only when attached; the button state is always updated.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminate(flag);
        }
        mRegisterButton.setEnabled(!flag);
    }

    private void runRegistrationThread() {

        final Activity hostActivity = getActivity();
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is captured on the UI thread before the thread starts, so a later
                // detach does not leave it null here.
                Context appContext = hostActivity.getApplicationContext();
                final WebPortalClient webPortalClient = new WebPortalClient(appContext);
                String token = mEditToken.getText().toString();
                // An empty stored access key means the device is not activated yet, so the token
                // is activated first. When a key is present, login runs directly and is later
                // reported as already registered.
                if (mPreferences.getWebPortalAccessKey().isEmpty()) {
                    final RegistrationInfo registrationInfo = webPortalClient.activate(token);
                    // Only status 200 moves on to login; any other status goes to handleError on
                    // the UI thread.
                    if (registrationInfo.getStatusCode() == 200) {
                        doLogin(false);
                    } else {
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleError(registrationInfo);
                            }
                        });
                    }
                } else {
                    doLogin(true);
                }
            }

            private void doLogin(final boolean isAlreadyRegistered) {
                // getActivity is read here on the worker thread; if the fragment has been detached
                // by now, no login happens and an error is logged.
                final WeakReference<Activity> activity = new WeakReference<>(getActivity());
                if (activity.get() != null) {
                    final Context appContext = activity.get().getApplicationContext();
                    WebPortalClient webPortalClient = new WebPortalClient(appContext);
                    // login returns its result directly on this worker thread; only the handling
                    // of that result moves to the UI thread.
                    final RegistrationInfo registrationInfo = webPortalClient.login();

                    activity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (registrationInfo.getStatusCode() == 200) {
                                // On success: clear busy, enable the portal and close the host
                                // activity. Then reset the last sync time to 0, start syncing and
                                // report the infection state, where any nonzero stored value
                                // counts as infected.
                                setBusy(false);
                                mPreferences.setWebPortalEnabled(true);
                                activity.get().finish();

                                mPreferences.setWebPortalLastSync(0);
                                WebPortalSyncService.startSync(appContext);
                                boolean isInfected = mMobileSecurityPreferences.getDeviceInfected() != 0;
                                WebPortalSyncService.updateStatus(appContext, isInfected);

                                // The toast appears only on the path that skipped activation
                                // because an access key was already stored.
                                if (isAlreadyRegistered) {
                                    Toast.makeText(activity.get(), activity.get().getString(R.string.device_already_registered), Toast.LENGTH_LONG)
                                            .show();
                                }
                            } else {
                                handleError(registrationInfo);
                            }
                        }
                    });
                } else {
                    Log.error("RegisterFragment is not attached to an activity!", getClass().getName());
                }
            }
        });
        requestThread.start();
    }

    private void handleError(RegistrationInfo info) {
        final WeakReference<Activity> activity = new WeakReference<>(getActivity());
        if(activity.get() != null) {
            Context appContext = activity.get().getApplicationContext();

            // A flagged 410 response clears the access key and restarts the thread, which then
            // activates the token again before logging in. Other flagged errors clear busy and
            // show a message. An unflagged non-200 result only clears busy, with no message.
            if (info.isError()) {
                if (info.getStatusCode() == 410) {
                    mPreferences.setWebPortalAccesskey("");
                    // This runs on the UI thread, so runRegistrationThread captures an attached
                    // activity here.
                    runRegistrationThread();

                } else {
                    setBusy(false);
                    // show error message ...
                    if (MACHINE_NAME_IS_NOT_UNIQUE.equalsIgnoreCase(info.getErrorMessage())) {
                        mErrorMessage.setText(appContext.getText(R.string.ac_device_already_registered));
                    } else {
                        mErrorMessage.setText(appContext.getText(R.string.ac_server_error));
                    }
                }
            } else {
                setBusy(false);
            }
        } else {
            Log.error("RegisterFragment is not attached to an activity!", getClass().getName());
        }
    }

    /**
     * Rechecks the button state after every edit; the before and during callbacks do nothing.
     */
    private class TextChangedWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkButtonState();
        }
    }
}
