/*
 * Runs the VPN settings screen, whose controls follow two state machines reached through the
 * shared Controller: an on/off switch, a status line, a compression switch and a server-location
 * list. onCreatePreferences calls initVpnPurchase, which registers this fragment for the service
 * machine and an inner callback for the purchase machine and asks both for their state; onDestroy
 * unregisters the same two. User edits leave through onPreferenceChange as incoming messages, and
 * replies arrive in handleMessage and vpnPurchaseHandlerCallback. These enable or disable controls
 * through enableVpnPreference and set the status title. When registration is needed,
 * startRegisterLooper contacts the server on a background thread and passes the outcome back to
 * the UI thread.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.GdSwitchPreference;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.controller.Controller;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpVpn;
import de.melteza.um.requests.vpn.CreateLogin;

import java.util.Date;

public class VpnSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Handler.Callback {

    /**
     * Starts true and is cleared in onAttach and set again in onDetach, so the purchase callback
     * ignores messages that arrive while no activity is attached.
     */
    private boolean activityDetached = true;
    /**
     * Cleared in onDestroy, so onCreate and onDestroy fetch the singleton again before they send.
     */
    private Controller vpnController;
    private MobileSecurityPreferences prefs;
    private VpnPurchaseHandler vpnPurchase;

    private GdSwitchPreference vpnActivatedPref;
    private GdSwitchPreference vpnCompressionPref;
    private ListPreferenceWithValue vpnClusterPref;
    private Preference vpnStatus;
    /**
     * Bundle keys used by onSaveInstanceState and onCreate to carry each control's enabled flag
     * and the cluster summary across recreation.
     */
    private final String VPN_IS_ENABLED = "VPN_IS_ENABLED";
    private final String VPN_STATUS_IS_ENABLED = "VPN_STATUS_IS_ENABLED";
    private final String VPN_DATA_COMPRESSION_IS_ENABLED = "VPN_DATA_COMPRESSION_IS_ENABLED";
    private final String VPN_SERVER_LOCATION_IS_ENABLED = "VPN_SERVER_LOCATION_IS_ENABLED";
    private final String VPN_SERVER_LOCATION_SUMMARY = "VPN_SERVER_LOCATION_SUMMARY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PreferenceFragmentCompat.onCreate runs onCreatePreferences, so the preference fields
        // below are already set when the saved state is applied.
        super.onCreate(savedInstanceState);

        prefs = new MobileSecurityPreferences(getContext().getApplicationContext());

        if (savedInstanceState != null) {
            // Routed through enableVpnPreference, so the restored value is still combined with the
            // permission flag and a false value also unchecks the switch.
            enableVpnPreference(savedInstanceState.getBoolean(VPN_IS_ENABLED));

            vpnStatus.setEnabled(savedInstanceState.getBoolean(VPN_STATUS_IS_ENABLED));

            vpnCompressionPref.setEnabled(savedInstanceState.getBoolean(VPN_DATA_COMPRESSION_IS_ENABLED));

            vpnClusterPref.setEnabled(savedInstanceState.getBoolean(VPN_SERVER_LOCATION_IS_ENABLED));
            vpnClusterPref.setSummary(savedInstanceState.getCharSequence(VPN_SERVER_LOCATION_SUMMARY));
        }

        // Without permission the purchase machine is asked to check again, in addition to the
        // CHECK already sent by initVpnPurchase.
        if (!prefs.isVpnPermitted()) {
            if (vpnController == null) {
                vpnController = Controller.getInstance();
            }
            vpnController.sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.CHECK);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (vpnController == null) {
            vpnController = Controller.getInstance();
        }

        // The handlers removed here are the same two instances that initVpnPurchase registered, so
        // no callback is left pointing at a destroyed fragment.
        vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.VIEW_DESTROYED);
        vpnController.removeOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
        vpnController.removeOutboxHandler("STATE_MACHINE_VPN_PURCHASE", vpnPurchaseHandlerCallback);

        vpnController = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The purchase handler is built for each new activity, because its dialogs need the
        // current one.
        this.vpnPurchase = new VpnPurchaseHandler(getActivity());
        activityDetached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityDetached = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only enabled flags and the cluster summary are saved; checked states come back from
        // prefs in onStart or from messages.
        outState.putBoolean(VPN_IS_ENABLED, vpnActivatedPref.isEnabled());

        outState.putBoolean(VPN_STATUS_IS_ENABLED, vpnStatus.isEnabled());

        outState.putBoolean(VPN_DATA_COMPRESSION_IS_ENABLED, vpnCompressionPref.isEnabled());

        outState.putBoolean(VPN_SERVER_LOCATION_IS_ENABLED, vpnClusterPref.isEnabled());
        outState.putCharSequence(VPN_SERVER_LOCATION_SUMMARY, vpnClusterPref.getSummary());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The switch is synced to the stored activation flag each time the screen becomes visible,
        // since messages may have changed it while stopped.
        if (vpnActivatedPref != null) {
            vpnActivatedPref.setChecked(prefs.isVpnActivated());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The keys looked up below must match those in vpn_preferences, and the casts fail if the
        // XML declares other preference types.
        setPreferencesFromResource(R.xml.vpn_preferences, rootKey);

        vpnActivatedPref = (GdSwitchPreference) findPreference("VPN_ACTIVATED");
        vpnStatus = findPreference("VPN_STATUS");
        vpnCompressionPref = (GdSwitchPreference) findPreference("VPN_COMPRESSION");
        vpnClusterPref = (ListPreferenceWithValue) findPreference("VPN_SERVER_LOCATION");

        // Runs before the listeners are set, so the initial messages it sends can reach the
        // controls first.
        this.initVpnPurchase();

        vpnActivatedPref.setOnPreferenceChangeListener(this);
        vpnCompressionPref.setOnPreferenceChangeListener(this);
        vpnClusterPref.setOnPreferenceChangeListener(this);


        // A single "automatic" entry fills the list until PREPARE_CLUSTER supplies the real
        // clusters; with no activity that entry stays null.
        String[] clusters = new String[1];
        if (getActivity() != null)
            clusters[0] = getActivity().getApplicationContext().getString(R.string.vpn_automatic_cluster_selection);

        vpnClusterPref.setEntries(clusters);
        vpnClusterPref.setEntryValues(clusters);
    }

    private void initVpnPurchase() {
        VpnPurchaseState.initStateMachine(getContext().getApplicationContext());
        vpnController = Controller.getInstance();
        vpnController.addOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
        vpnController.addOutboxHandler("STATE_MACHINE_VPN_PURCHASE", vpnPurchaseHandlerCallback);
        vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.VIEW_CREATED);
        vpnController.sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.CHECK);

        if (getActivity() != null)
            vpnStatus.setTitle(getActivity().getApplicationContext().getString(R.string.vpn_checking_purchase_status));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store the new value; unknown keys return false and
        // the change is rejected.
        boolean handled = true;

        switch (preference.getKey()) {
            case "VPN_ACTIVATED":
                // newValue is a Boolean for switch preferences; parsing its text maps it to the
                // activate or deactivate message.
                if (Boolean.parseBoolean(newValue.toString())) {
                    vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.USER_ACTIVATED_VPN);
                } else {
                    vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.USER_DEACTIVATED_VPN);
                }

                break;
            case "VPN_COMPRESSION":
                // The service machine gets the service title under DATA_STRING and the new on/off
                // value under DATA_BOOLEAN; without an activity the title is left out.
                Bundle dataServiceCompression = new Bundle();
                if (getActivity() != null)
                    dataServiceCompression.putString("DATA_STRING", getActivity().getApplicationContext().getString(R.string.vpn_pref_compression_title));
                dataServiceCompression.putBoolean("DATA_BOOLEAN", Boolean.parseBoolean(newValue.toString()));
                vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.CHANGE_SERVICE, dataServiceCompression);
                break;
            case "VPN_SERVER_LOCATION":
                Bundle data = new Bundle();
                data.putString("DATA_STRING", newValue.toString());
                vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.CHANGE_CLUSTER, data);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;

        // Messages that arrive while the fragment is not added are reported as unhandled, because
        // the controls may not be usable.
        if (this.isAdded()) {
            // msg.what must be an ordinal of VpnServiceState.OUTGOING_MSG; values() maps it back
            // to the constant, for example what 0 gives the first constant.
            switch (VpnServiceState.OUTGOING_MSG.values()[msg.what]) {
                case CLUSTER_CHANGE:
                    onClusterChange(msg.getData().getString("DATA_STRING"));
                    break;
                case PREPARE_CLUSTER:
                    String startCluster = msg.getData().getString("DATA_STRING");
                    String[] availableCluster = msg.getData().getStringArray("DATA_STRING_ARRAY");
                    onPrepareCluster(startCluster, availableCluster);
                    break;
                case REQUESTING_SERVICES:
                    vpnCompressionPref.setSummary(R.string.vpn_pref_compression_summary);
                    break;
                case PREPARE_SERVICES:
                    String[] availableServices = msg.getData().getStringArray("DATA_STRING_ARRAY");
                    onPrepareServices(availableServices);
                    break;
                case VPN_READY:
                    onVpnReady();
                    break;
                case VPN_ACTIVATED:
                    // A successful activation clears the device-restarted flag held in prefs.
                    prefs.setDeviceRestarted(false);
                    onVpnActivated();
                    break;
                case LOGIN_FAILED:
                case VPN_DEACTIVATED:
                    onVpnDeactivated();
                    break;
                case STARTING:
                    // STARTING answers with VIEW_CREATED again, so a service machine that has just
                    // started learns that this screen exists.
                    vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.VIEW_CREATED);
                    break;
                case SHUTDOWN:
                    onShutDown();
                    break;
                case ERROR_RECONNECT_WHILE_CHANGING_SERVICE:
                    // After a failed reconnect the compression switch is unchecked only; no
                    // message is sent back.
                    vpnCompressionPref.setChecked(false);
                    break;
                case CURRENT_CLUSTER:
                    setCurrentCluster(msg.getData().getString("DATA_STRING"));
                    break;
                case DISABLE_UI:
                    enableVpnPreference(false);
                    break;
                case ENABLE_UI:
                    enableVpnPreference(true);
                    break;
                case ERROR_AUTHENTICATION:
                    // An authentication error starts the same registration retries that the
                    // REGISTERING purchase state uses.
                    startRegisterLooper();
                    break;
                default:
                    handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private void onClusterChange(String newCluster) {
        vpnClusterPref.setValue(newCluster);
    }

    private void onPrepareCluster(String startCluster, String[] availableCluster) {
        // The start value is set before the entries; the list then shows whichever entry matches
        // it.
        vpnClusterPref.setValue(startCluster);
        vpnClusterPref.setEntries(availableCluster);
        vpnClusterPref.setEntryValues(availableCluster);
    }

    private void setCurrentCluster(String newCluster) {
        // The summary names the current cluster only while the switch is checked; otherwise it is
        // cleared.
        if (vpnActivatedPref.isChecked()) {
            if (getActivity() != null)
                vpnClusterPref.setSummary(getActivity().getApplicationContext().getString(R.string.vpn_pref_cluster_summary, newCluster));
        } else {
            vpnClusterPref.setSummary("");
        }
    }


    /**
     * The compression switch is changed only when a service named "Data Compression" is listed,
     * and then only to the permission flag; otherwise it keeps its earlier state.
     */
    private void onPrepareServices(String[] services) {
        for (String s : services) {
            if (s.equals("Data Compression")) {
                vpnCompressionPref.setEnabled(prefs.isVpnPermitted());
            }
        }

        // The summary is cleared when compression is usable and explains why when it is not.
        if (vpnCompressionPref.isEnabled()) {
            vpnCompressionPref.setSummary("");
        } else {
            vpnCompressionPref.setSummary(R.string.vpn_pref_compression_summary_disabled);
        }
    }

    private void onVpnReady() {
        // If the switch was already checked, for example restored in onStart, activation is
        // requested again once the service reports ready.
        enableVpnPreference(true);
        if (vpnActivatedPref.isChecked()) {
            vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.USER_ACTIVATED_VPN);
        }
    }

    private void onShutDown() {
        enableVpnPreference(false);
        // enableVpnPreference already disables this switch; it is set again here explicitly.
        vpnCompressionPref.setEnabled(false);
    }

    private void onVpnActivated() {
        // The checked state and the stored flag change together, so onStart restores the same
        // value later.
        vpnActivatedPref.setChecked(true);
        prefs.setVpnActivated(true);
    }

    private void onVpnDeactivated() {
        vpnActivatedPref.setChecked(false);
        prefs.setVpnActivated(false);
    }

    /**
     * Handles VpnPurchaseState.OUTGOING_MSG ordinals in msg.what and maps each purchase state to
     * control states and a status title; it returns true even when the message was dropped because
     * no activity was attached.
     */
    private final Handler.Callback vpnPurchaseHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;

            if (activityDetached) {
                Log.debug("No activity attached: message has been ignored.", this.getClass().getName());
            } else {
                switch (VpnPurchaseState.OUTGOING_MSG.values()[msg.what]) {
                    case NOT_REGISTERED_YET:
                        enableVpnPreference(false);
                        // The status line stays enabled so its clickable register link can be used
                        // while the VPN controls stay off.
                        vpnStatus.setEnabled(true);
                        vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.NOT_REGISTERED_YET));
                        break;
                    case REGISTERING:
                        enableVpnPreference(false);
                        vpnStatus.setEnabled(false);
                        vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.REGISTERING));
                        // Registration itself runs in startRegisterLooper; this branch only locks
                        // the controls and shows the registering title.
                        startRegisterLooper();
                        break;
                    case INITIALIZING:
                        enableVpnPreference(false);
                        vpnStatus.setEnabled(false);
                        vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.INITIALIZING));
                        break;
                    case READY_TO_ACTIVATE:
                        enableVpnPreference(true);
                        vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.READY_TO_ACTIVATE));
                        // After READY_TO_ACTIVATE a new CHECK is sent, so the machine moves on to
                        // a final purchase state.
                        vpnController.sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.CHECK);
                        break;
                    case REGISTERED:
                        onRegistered();
                        break;
                    case TRIAL_EXPIRED:
                        onTrialExpired();
                        break;
                    case SUBSCRIBED:
                        onSubscribed();
                        break;
                    case SUBSCRIPTION_EXPIRED:
                        onSubscriptionExpired();
                        break;
                    default:
                        handled = false;
                }
            }
            return handled;
        }
    };

    /**
     * Each call starts a new HandlerThread whose looper runs the registration attempts away from
     * the UI thread; results reach the UI through the on... helpers, which post to the UI thread.
     */
    private void startRegisterLooper() {
        HandlerThread handlerThread = new HandlerThread("Register Handler Thread");
        handlerThread.start();

        final Handler registerHandler = new Handler(handlerThread.getLooper());
        final Runnable registerRunnable = new Runnable() {
            // Shared by every run of this runnable. A trace: first run 0<2 and an exception
            // reposts after 4000 ms; second run 1<2 and an exception reposts after 8000 ms; third
            // run 2<2 fails, so the failure dialog is shown and the count is reset.
            int retries = 0;

            public void run() {
                try {
                    // Orientation stays locked while a request is in progress and is unlocked only
                    // after a pass that does not throw.
                    MyUtil.lockOrientation(getActivity());
                    if (retries++ < 2) {
                        Log.debug(retries + ". try to connect for registration", this.getClass().getName());
                        // Credentials are read from prefs on each attempt, so retries see any
                        // values stored meanwhile.
                        ServerConnection.Login login = new ServerConnection.Login(prefs.getDecryptedUsername(), prefs.getDecryptedPassword());
                        ServerConnection connection = new ServerConnection(login);
                        ServerConnection.Response<UpVpn.VpnCreateLoginResult> response = CreateLogin.execute(connection);
                        // A non-zero combined code, or a result status other than 0 or 201,
                        // throws, which sends control to the delayed retry in the catch block.
                        if (response.getCombinedCode() == 0) {
                            if (response.getResult().getJalmeLorStatusCode() == 0 || response.getResult().getJalmeLorStatusCode() == 201) {
                                String creationDate = response.getResult().getCreationDate();

                                // The trial end comes from the server's creation date and the
                                // fixed arguments shown; if it is null, nothing is stored and no
                                // state message is sent.
                                Date trialEndDate = new VpnViewPresenter().calculateTrialEndDate(creationDate, "Europe/Berlin", 7);

                                if (trialEndDate != null) {
                                    retries = 0;
                                    prefs.setVpnEmail(response.getResult().getUserName());
                                    prefs.setVpnPassword(response.getResult().getPassword());
                                    prefs.setVpnTrialEndTimestamp(trialEndDate.getTime());

                                    // The order decides the state: an active subscription wins
                                    // over a trial end still in the future, and anything else
                                    // counts as an expired trial.
                                    if (prefs.isVpnSubscriptionActive()) {
                                        Controller.getInstance().sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.SUBSCRIBED);
                                        onSubscribed();
                                    } else if (prefs.getVpnTrialEndTimestamp() > System.currentTimeMillis()) {
                                        // Each branch tells the purchase machine the new state and
                                        // also updates the screen directly, because this code runs
                                        // off the UI thread.
                                        Controller.getInstance().sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.REGISTER);
                                        onRegistered();
                                    } else {
                                        Controller.getInstance().sendMessage("STATE_MACHINE_VPN_PURCHASE", VpnPurchaseState.INCOMING_MSG.EXPIRE_TRIAL);
                                        onTrialExpired();
                                    }
                                }

                            } else {
                                throw new Exception("CreateLogin failed PW: " + response.getResult().getJalmeLorStatusCode());
                            }
                        } else {
                            throw new Exception("CreateLogin failed UM: " + response.getCombinedCode() + " " + response.getReason() + " " + ((response.getResult() != null) ? response.getResult().getJalmeLorStatusCode() : -1));
                        }

                    } else {
                        // Reached when the count is exhausted, so the user sees the failure; the
                        // reset lets a later start of the looper try twice again.
                        vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.REGISTRATION_FAILED);
                        retries = 0;
                    }

                    MyUtil.unlockOrientation(getActivity());

                } catch (final Exception e) {
                    Log.error("Exception: " + e.getMessage(), this.getClass().getName());
                    // Retry call after a specified time depending on the retries multiplied by 4 sec.
                    registerHandler.postDelayed(this, retries * 4000);
                }
            }
        };
        // The first attempt starts after 500 ms; later ones come only from the catch block.
        registerHandler.postDelayed(registerRunnable, 500);
    }


    private void onSubscribed() {
        // Callable from the registration thread; runOnUiThread drops the update when no usable
        // activity is left.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableVpnPreference(true);
                vpnStatus.setEnabled(true);
                vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.SUBSCRIBED));
            }
        });
    }

    private void onRegistered() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableVpnPreference(true);
                vpnStatus.setEnabled(true);
                vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.REGISTERED));
            }
        });
    }

    private void onTrialExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableVpnPreference(false);
                vpnStatus.setEnabled(true);
                vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.TRIAL_EXPIRED));
                // Deactivation is stored here only; the checked state is cleared through
                // enableVpnPreference(false), which calls onVpnDeactivated.
                prefs.setVpnActivated(false);
            }
        });
    }

    private void onSubscriptionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableVpnPreference(false);
                vpnStatus.setEnabled(true);
                vpnStatus.setTitle(getStatusTitle(VpnPurchaseState.OUTGOING_MSG.SUBSCRIPTION_EXPIRED));
                prefs.setVpnActivated(false);
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // Without an activity, or while it is finishing, the runnable is dropped silently and not
        // queued.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Builds the status text for a purchase state and marks the range start..end, the appended
     * action text, as a link handled by clickListener. Without an action, start and end stay 0 and
     * the listener stays null. For example, text "X Y" with action "Y" gives start 2, end 3.
     */
    private Spannable getStatusTitle(VpnPurchaseState.OUTGOING_MSG status) {
        Spannable spannable;
        String text = "";
        int start = 0;
        int end = 0;
        View.OnClickListener clickListener = null;

        if (getActivity() == null) {
            // With no activity the strings cannot be loaded, so an empty title is returned.
            spannable = new SpannableString("");
        } else {
            switch (status) {
                case NOT_REGISTERED_YET:
                    text = getActivity().getApplicationContext().getString(R.string.vpn_register_device) + " "
                            + getActivity().getApplicationContext().getString(R.string.vpn_register_device_action);
                    start = text.indexOf(getActivity().getApplicationContext().getString(R.string.vpn_register_device_action));
                    end = text.length();
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.REGISTER);
                        }
                    };
                    break;
                case REGISTERING:
                    text = getActivity().getApplicationContext().getString(R.string.vpn_registering);
                    break;
                case INITIALIZING:
                    text = getActivity().getApplicationContext().getString(R.string.vpn_initializing);
                    break;
                case READY_TO_ACTIVATE:
                    text = getActivity().getApplicationContext().getString(R.string.vpn_registering);
                    break;
                case REGISTERED:
                    // Purchase links are offered only when the billing helper is available;
                    // otherwise the text asks the user to install the services first.
                    if (vpnPurchase.isIabHelperAvailable()) {
                        // The ##end## placeholder in the trial text is replaced by the stored
                        // trial end timestamp, formatted for the default locale.
                        text = getActivity().getApplicationContext().getString(R.string.vpn_trial).replaceAll("##end##", "" + MyUtil.getDefaultDateForDefaultLocale(prefs.getVpnTrialEndTimestamp()))
                                + " " + getActivity().getApplicationContext().getString(R.string.vpn_trial_expired_action);
                        start = text.indexOf(getActivity().getApplicationContext().getString(R.string.vpn_trial_expired_action));
                        end = text.length();
                        clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The action depends on the activation flag read at click time: an
                                // active VPN leads to the deactivate dialog, otherwise to the
                                // subscribe dialog.
                                if (prefs.isVpnActivated()) {
                                    vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.DEACTIVATE_VPN);
                                } else {
                                    vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.SUBSCRIBE);
                                }
                            }
                        };
                    } else {
                        text = getActivity().getApplicationContext().getString(R.string.vpn_install_play_services_first);
                    }
                    break;
                case TRIAL_EXPIRED:
                    if (vpnPurchase.isIabHelperAvailable()) {
                        text = getActivity().getApplicationContext().getString(R.string.vpn_sub_expired) + " " +
                                getActivity().getApplicationContext().getString(R.string.vpn_sub_expired_action);
                        start = text.indexOf(getActivity().getApplicationContext().getString(R.string.vpn_sub_expired_action));
                        end = text.length();
                        clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (prefs.isVpnActivated()) {
                                    vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.DEACTIVATE_VPN);
                                } else {
                                    vpnPurchase.showDialog(getActivity(), VpnPurchaseHandler.DialogType.SUBSCRIBE);
                                }
                            }
                        };
                    } else {
                        text = getActivity().getApplicationContext().getString(R.string.vpn_install_play_services_first);
                    }
                    break;
                case SUBSCRIBED:
                    text = getActivity().getApplicationContext().getString(R.string.vpn_sub_auto_renew);
                    break;
                case SUBSCRIPTION_EXPIRED:
                    if (vpnPurchase.isIabHelperAvailable()) {
                        text = getActivity().getApplicationContext().getString(R.string.vpn_sub_expired);
                    } else {
                        text = getActivity().getApplicationContext().getString(R.string.vpn_install_play_services_first);
                    }
                    break;
            }
            spannable = MyUtil.toGdataLink(this.getActivity(),
                    text,
                    start, end,
                    clickListener);
        }

        return spannable;
    }

    private void enableVpnPreference(boolean enable) {


        // prefs may still be null here, because onCreatePreferences can reach this through
        // initVpnPurchase before onCreate assigns it.
        if (prefs == null) {
            prefs = new MobileSecurityPreferences(this.getActivity());
        }

        // The permission flag overrides the request: enable(true) without permission still gives
        // false.
        enable = (prefs.isVpnPermitted() && enable);

        // The effective value is saved in prefs before the three controls are updated.
        prefs.setVpnEnabled(enable);

        vpnActivatedPref.setEnabled(enable);
        vpnCompressionPref.setEnabled(enable);
        vpnClusterPref.setEnabled(enable);

        // Disabling also unchecks the switch and stores the VPN as deactivated, so a disabled
        // control never stays checked.
        if (!enable) {
            onVpnDeactivated();
        }
    }
}
