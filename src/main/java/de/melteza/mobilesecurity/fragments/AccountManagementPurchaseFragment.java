/*
 * Shows a purchase screen whose button opens a landing page in the browser. On the first view
 * creation, it starts TaskUpdateService with the stored credentials and the option "RED" and shows
 * a progress dialog. The result comes back through updateStatusReceiver into onServerStatus. If
 * the returned message contains "http", the text from that point on becomes landingPageUrl, which
 * the button prefers over the register fragment's default URL. The receiver is registered only
 * between onResume and onPause.
 */
package de.melteza.mobilesecurity.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.updateserver.TaskUpdateService;
import de.melteza.mobilesecurity.updateserver.util.RequestExtensionData;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.um.response.ServerStatusListener;

public class AccountManagementPurchaseFragment extends Fragment implements ServerStatusListener {

    /**
     * Searched for in server messages. "https" also contains it, so both schemes match.
     */
    private static final String HTTP_URL_SCHEME = "http";

    private RadioButton mRadioButtonWebsite;
    private Button mButton;
    private RequestExtensionData requestExtensionData = null;
    private MobileSecurityPreferences mPreferences;
    /**
     * Stays null until a server message containing a URL arrives. Until then the button falls back
     * to the register fragment's landing page.
     */
    private String landingPageUrl = null;

    /**
     * Created when the service is started and cleared in onServerStatus and onDestroy. A non-null
     * value means a request from this fragment is still pending.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Built with this class name, which is the same value sent as the caller extra, and with this
     * fragment as its listener.
     */
    private TaskUpdateService.UpdateStatusReceiver updateStatusReceiver = new TaskUpdateService.UpdateStatusReceiver(getClass().getName(), this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = new MobileSecurityPreferences(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the dialog hidden in onPause, but only while the service is still running.
        if (TaskUpdateService.isRunning()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
        getActivity().registerReceiver(updateStatusReceiver, TaskUpdateService.createIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.hide();
        }
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws.
        getActivity().unregisterReceiver(updateStatusReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.accman_pre_ipx, container, false);
        mRadioButtonWebsite = (RadioButton) rootView.findViewById(R.id.accman_pre_ipx_gdata);
        mRadioButtonWebsite.setChecked(true);
        // When response data already exists, for example after the view is recreated, the URL is
        // extracted again instead of contacting the server.
        if (requestExtensionData != null) {
            final String message = requestExtensionData.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains(HTTP_URL_SCHEME)) {
                    // Keeps everything from the first "http" onward. A message reading "Order
                    // here: http..." yields the URL part plus any text that follows it.
                    landingPageUrl = message.substring(message.indexOf(HTTP_URL_SCHEME));
                }
            }
        } else {
            // start server communication
            final String USERNAME = mPreferences.getDecryptedUsername();
            final String PASSWORD = mPreferences.getDecryptedPassword();
            progressDialog = TaskUpdateService.showProgressDialog(getActivity(), 0);
            final Intent intent = new Intent(getActivity(), TaskUpdateService.class);
            intent.putExtra("username", USERNAME);
            intent.putExtra("password", PASSWORD);
            intent.putExtra("caller", getClass().getName());
            intent.putExtra("option", "RED");
            // Started with the application context, so the service is not bound to this activity's
            // context.
            getActivity().getApplicationContext().startService(intent);
        }

        mButton = (Button) rootView.findViewById(R.id.accman_pre_ipx_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open website in browser
                if (mRadioButtonWebsite.isChecked()) {
                    // Uses the URL taken from the server message if there is one; otherwise it
                    // asks AccountManagementRegisterFragment for the default landing page.
                    if (landingPageUrl != null) {
                        MyUtil.startAndroidBrowser(getActivity(), landingPageUrl);
                    } else {
                        MyUtil.startAndroidBrowser(getActivity(), AccountManagementRegisterFragment.getLandingPageUrl(getActivity()));
                    }
                } else {
                    // back to pre-screen
                    MyUtil.startActivity(getActivity(), AccountManagementPre.class);
                }
            }
        });

        MyUtil.setAppFont(rootView, TypeFaces.getTypeFace(getActivity().getApplicationContext(), new BasePreferences(getActivity()).getApplicationFont()));
        return rootView;
    }

    @Override
    public void onServerStatus(int status, Object data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The dialog is closed for every status. The response is read only for status 5715 and
        // used only when its status code is zero or more.
        if (status == 5715) {
            if (data != null) {
                requestExtensionData = ((Bundle) data).getParcelable("RED");
            }
            if (requestExtensionData != null && requestExtensionData.getStatusCode() >= 0) {
                final String message = requestExtensionData.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(HTTP_URL_SCHEME)) {
                        landingPageUrl = message.substring(message.indexOf(HTTP_URL_SCHEME));
                    }
                }
            }
        }
    }

}
