/*
 * Lets the user enter account credentials, test them against the update server, and act on the
 * server's answer. On create and on resume it fills the fields from the stored, decrypted
 * credentials. OCL_connectToServer hands the entered values to TaskTestAuthData with this fragment
 * as listener, and the result comes back through onServerStatus. The wizard flag, read once in
 * onCreate, decides whether success relaunches the app or finishes the host with a result.
 * onCreate must run before createGui, because createGui and the callbacks use mPreferences and
 * activity.
 */
package de.melteza.mobilesecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.updateserver.TaskSubscriptionData;
import de.melteza.mobilesecurity.updateserver.TaskTestAuthData;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.um.response.ServerStatusListener;

/**
 * Acts as its own ServerStatusListener: it passes itself to TaskTestAuthData and ServerDialog, and
 * it also calls onServerStatus directly for local errors.
 */
public class AccountManagementActivateFragment extends Fragment implements ServerStatusListener {

    public static final String BUNDLE_ENTER_ONLY = "enter_only";
    private static final String CLEAR = "";
    /**
     * Both username and password must have at least this many characters, so "ab" is rejected
     * while "abc" passes.
     */
    private static final int MINIMUM_USERNAME_PASSWORD_LENGTH = 3;

    private FragmentActivity activity;
    /**
     * Holds the application context rather than the activity, for building preference objects.
     */
    private Context context;

    /**
     * These stay null until createGui runs, which is why the display helpers check for null.
     */
    private EditText edUsername, edPassword;

    private MobileSecurityPreferences mPreferences;
    /**
     * Keeps the last error dialog shown so onDestroy can dismiss it.
     */
    private DialogFragment errorDialog = null;

    /**
     * Set only in onCreate from the "STARTED_FROM_WIZARD" argument. It changes both the action bar
     * and the success path in onServerStatus.
     */
    private boolean mStartedFromWizard = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to AppCompatActivity here and below, so this fragment can only live in
        // such an activity.
        activity = getActivity();
        context  = activity.getApplicationContext();
        mPreferences = new MobileSecurityPreferences(context);
        Bundle arguments = getArguments();
        // In wizard mode the Up arrow is hidden; otherwise it is shown. Nothing changes when the
        // host has no support action bar.
        if (((AppCompatActivity) activity).getSupportActionBar() != null) {
            if (arguments != null && arguments.containsKey("STARTED_FROM_WIZARD") &&
                    arguments.getBoolean("STARTED_FROM_WIZARD")) {
                mStartedFromWizard = true;
                enableActionBarHomeAsUp(false);
            } else {
                enableActionBarHomeAsUp(true);
            }
        }
    }

    private void enableActionBarHomeAsUp(boolean enableHomeAction) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enableHomeAction);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createGui(inflater, container);
    }

    public View createGui(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout, applies the configured app font to the whole tree, wires the
        // buttons, then pre-fills the credentials.
        View v = inflater.inflate(R.layout.accman, container, false);
        Typeface typeface = TypeFaces.getTypeFace(getActivity().getApplicationContext(), new BasePreferences(getActivity()).getApplicationFont());
        MyUtil.setAppFont(v, typeface);

        TextView txtTitle = (TextView) v.findViewById(R.id.accman_txt_title);
        TextView txtSubtitle = (TextView) v.findViewById(R.id.accman_txt_subtitle);

        // The OEM variant swaps in alternate title texts, but only when the layout contains both
        // text views.
        if(txtTitle!=null && txtSubtitle!=null && mPreferences.isCompassOemVersion()) {
            txtTitle.setText(getString(R.string.accman_txt_title_alt_ja));
            txtSubtitle.setText(getString(R.string.accman_txt_subtitle_alt_ja));
        }

        Button btConnectToServer = (Button) v.findViewById(R.id.accman_bt_connectToServer);
        btConnectToServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCL_connectToServer();
            }
        });

        Button btForgottenData = (Button) v.findViewById(R.id.accman_bt_forgottenData);
        btForgottenData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCL_forgottonData();
            }
        });

        //cancel subscription
        final Button b = (Button)v.findViewById(R.id.accman_bt_cancelSubscription);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSubscription(getActivity());
            }
        });

        if(MyUtil.restrictButtonWidth(activity)) {
            MyUtil.setButtonWidth(activity, R.id.accman_bt_connectToServer, R.dimen.maxButtonWidth);
            MyUtil.setButtonWidth(activity, R.id.accman_bt_forgottenData, R.dimen.maxButtonWidth);
            MyUtil.setButtonWidth(activity, R.id.accman_bt_cancelSubscription, R.dimen.maxButtonWidth);

        }

        edUsername = (EditText) v.findViewById(R.id.accman_field_username);
        edPassword = (EditText) v.findViewById(R.id.accman_field_password);
        // Any editor action on the password field, such as pressing Done, runs the same connect
        // path as the button. Returning false leaves the default handling in place.
        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                OCL_connectToServer();
                return false;
            }
        });
        checkAndSetAccountData();

        // The cancel button is only made visible while a subscription is active; otherwise it
        // keeps the visibility set in the layout.
        if(mPreferences.isIpxSubscriptionActive()){
            b.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
       super.onResume();
       // Re-reads the stored credentials so that values saved while the fragment was paused appear
       // in the fields.
       checkAndSetAccountData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(errorDialog!=null){
            // The state-loss variant is used because onDestroy can run after the activity state
            // has been saved.
            errorDialog.dismissAllowingStateLoss();
        }
        errorDialog = null;
    }

    private void checkAndSetAccountData() {
        BasePreferences pref = new BasePreferences(context);

        String username = pref.getDecryptedUsername();
        String password = pref.getDecryptedPassword();

        // The fields are only overwritten when both stored values are non-empty; otherwise
        // whatever is in them stays.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

            // A stored username starting with "#g" is shown as a label with an empty password. In
            // the free antivirus build, both fields are shown blank.
            if (username.startsWith("#g")) {
                username = "managed by Google Market";
                password = "";
            } else if (MyUtil.isAntiVirusFree(context)) {
                username = "";
                password = "";
            }


            displayUsername(username);
            displayPassword(password);


        }
    }

    private void displayUsername(String username) {
        // Callers pass either non-empty stored values or "", so trim never sees null here.
        if (edUsername != null) edUsername.setText(username.trim());
    }

    private void displayPassword(String password) {
        if (edPassword != null) edPassword.setText(password.trim());
    }

    // ==========================================================================
    // ON-CLICK-LISTENER

    public void OCL_connectToServer() {
        // Every '#' is stripped from the username, so typing "#gabc" sends "gabc".
        String username = edUsername.getText().toString().replace("#", "");
        // The password is read by view id through the activity, not through the edPassword field.
        String password = MyUtil.getStringFromField(activity, R.id.accman_field_password);

        // An error here only shows a toast. The entered fields and the stored data stay untouched.
        if (username.length() < MINIMUM_USERNAME_PASSWORD_LENGTH ||
                password == null ||
                password.length() < MINIMUM_USERNAME_PASSWORD_LENGTH) {
            // shortnames: escape
            Toast.makeText(activity, R.string.accman_short_username_password, Toast.LENGTH_LONG).show();
            return;
        }

        // check if one or both fields are empty -> error
        if (MyUtil.oneIsNullOrEmpty(username, password)) {
            // Status -4 falls into the default branch of onServerStatus, which clears both fields
            // and shows an error dialog.
            AccountManagementActivateFragment.this.onServerStatus(-4, null);
            return;
        }

        // look for earlier values
        BasePreferences pref = new BasePreferences(context);
        String oldUsername = pref.getDecryptedUsername();
        String oldPassword = pref.getDecryptedPassword();

        // 1 if the credentials differ from the stored ones, 0 otherwise
        int dialog = (username.compareToIgnoreCase(oldUsername) != 0 ||
                        password.compareToIgnoreCase(oldPassword) != 0) ?
                1 :
                0;

        if (!mStartedFromWizard) {
            new TaskTestAuthData(activity, this).execute(username, password, String.valueOf(dialog));
        } else {
            // The extra fourth argument "1" is the only difference between the wizard call and the
            // normal call.
            new TaskTestAuthData(activity, this).execute(username, password, String.valueOf(dialog), "1" /*Mark the call as necessary part of First Start Wizard*/);
        }
    }

    public void OCL_forgottonData() {
        // Opens the lost-login-data page, whose URL comes from a string resource.
        MyUtil.startBrowser(activity, getString(R.string.url_lost_login_data));
    }

    /**
     * Sends the stored credentials with mode "1" and then immediately opens the Main activity,
     * clearing the activities above it. This method does not wait for the task's outcome.
     */
    public void cancelSubscription(Context context){

        BasePreferences sp = new BasePreferences(context);
        String username = sp.getDecryptedUsername();
        String password = sp.getDecryptedPassword();

        TaskSubscriptionData task = new TaskSubscriptionData(context);
        task.execute(username, password, String.valueOf(1));

        Intent in = new Intent();
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.setClassName(getActivity(), "de.melteza.mobilesecurity.intents.Main");
        getActivity().startActivity(in);
    }

    /**
     * Static, so it can run without a fragment. It sends the stored credentials with mode "0" and
     * leaves all result handling to the task.
     */
    public static void checkSubscriptionState(Context context){

        BasePreferences sp = new BasePreferences(context);
        String username = sp.getDecryptedUsername();
        String password = sp.getDecryptedPassword();

        TaskSubscriptionData task = new TaskSubscriptionData(context);
        task.execute(username, password, String.valueOf(0));
    }

    // function override, see "ServerStatusListener"
    @Override
    public void onServerStatus(int status, Object returnvalue) {
        // Statuses 4 and 99995 share the success branch, 5712 has its own handling, and every
        // other code, including the local -4, gets the default error handling.
        Log.debug("onServerStatus " + status, getClass().getName());
        switch (status) {
            case 4: {
            }
            // Ignore intended fall through
            case 99995: {
                // On success, licence updates are allowed again. Outside the wizard, the app's
                // launch intent is restarted with AUTO_START_UPDATE set; if the package has no
                // launch intent, nothing happens. Inside the wizard, the host finishes with
                // RESULT_OK.
                mPreferences.setLoginAllowedToUpdateLicence(true);
                if (!mStartedFromWizard) {
                    Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getApplication().getApplicationInfo().packageName);
                    if (mStartActivity != null) {
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mStartActivity.putExtra("AUTO_START_UPDATE", true);
                        startActivity(mStartActivity);
                    }
                } else {
                    Intent resutlIntent = new Intent();
                    activity.setResult(Activity.RESULT_OK, resutlIntent);
                    activity.finish();
                }
                break;
            }
            case 5712: {
                // In the wizard, the raw status 5712 is returned as the result code of the host
                // activity, so the caller sees 5712 rather than RESULT_OK.
                if (mStartedFromWizard) {
                    Intent resutlIntent = new Intent();
                    activity.setResult(status, resutlIntent);
                    activity.finish();
                    break;
                } else {
                    // set a flag which blocks sending data to update server without resetting all information
                    mPreferences.setLoginAllowedToUpdateLicence(false);

                    errorDialog = ServerDialog.showErrorDialog(activity, this, status);
                    break;
                }
            }
            default: {
                // display error message and clear the fields
                displayUsername("");
                displayPassword("");

                errorDialog = ServerDialog.showErrorDialog(activity, this, status);
            }
            break;
        }
    }
}
