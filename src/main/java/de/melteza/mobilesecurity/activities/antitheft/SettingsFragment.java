/*
 * Builds one page of the anti-theft settings screen: depending on the page argument it shows
 * either the remote-command checkboxes with a last-known-location map, or the SIM-change,
 * signal-flare, headset and action-center options. onCreateView inflates the layout, finds the
 * views and sets their visibility. onResume then copies stored preferences into the views, enables
 * each one by the password state and a permission bit mask, and attaches listeners that write
 * changes back to the shared MobileSecurityPreferences. Most listeners raise mUpdateActionPortal,
 * and the first of onPause, onDestroy and onDetach then starts one web-portal sync if the portal
 * is enabled. checkReceiver re-checks the command set after changes, and when the map is enabled
 * the MapView receives the lifecycle calls it needs.
 */
package de.melteza.mobilesecurity.activities.antitheft;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.ActionManagerRegisterActivity;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.services.SimChangeService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;
import de.melteza.webportal.android.Preferences;
import de.melteza.webportal.android.WebPortalSyncService;

import java.util.List;
import java.util.Vector;

public class SettingsFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Argument key under which newInstance stores the page index that onCreate reads back into
     * mPage.
     */
    public static final String PAGE_POSITION = "PAGE_POSITION";
    /**
     * Permission set that checkPermissions verifies before locate, locate-on-SIM-change and signal
     * flare may stay switched on.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Tag under which the SIM-update confirmation dialog is shown through the activity's fragment
     * manager.
     */
    private static final String DIALOG_TAG = "DIALOG_TAG";
    /**
     * fragment argument: page number
     */
    private int mPage;
    private SwitchCompat mHeadsetProtection;
    private CheckBox mLocate,mLocateSimChange, mSignalFlare, mWipe, mRing, mMute, mLock, mLockSimChange, mSetDevicePassword;
    private View mAntitheftWarning;
    private View deviceAdminWarning;
    private TextView mSimUpdate;
    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Decided once in onCreate; the MapView lifecycle forwards below are guarded by it, because
     * mMapView is only assigned when it is true.
     */
    private boolean mapIsEnabled = false;
    /**
     * Dirty flag raised by the option listeners and cleared by checkActionPortalSettings when it
     * starts a sync, so several changes lead to a single sync.
     */
    private boolean mUpdateActionPortal = false;
    private Preferences mActionPortalPrefs;

    /**
     * Request code compared in onActivityResult; a result with this code reopens
     * ActionManagerRegisterActivity.
     */
    private static int ACTION_CENTER_REQUEST_CODE = 333;


    /**
     * Static, so every instance of this fragment shares one reference; each onCreate replaces it,
     * and onCreateView, onResume, the listeners, checkReceiver and isMapDataAvailable all rely on
     * that having happened first.
     */
    private static MobileSecurityPreferences prefs;

    /**
     * factory method
     */
    static SettingsFragment newInstance(int page) {
        // The page index goes into the arguments bundle because the framework restores arguments
        // when it recreates a fragment, but not constructor parameters.
        SettingsFragment f = new SettingsFragment();
        Bundle b = new Bundle();
        b.putInt(PAGE_POSITION, page);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds for instances made by newInstance.
        mPage = getArguments().getInt(PAGE_POSITION);

        mActionPortalPrefs = new Preferences(requireActivity().getApplicationContext());
        // prefs must be assigned before isMapDataAvailable runs on the next line, because that
        // method reads the Google Maps flag from it.
        prefs = new MobileSecurityPreferences(requireActivity().getApplicationContext());

        mapIsEnabled = isMapDataAvailable();

        // Maps is initialized only when the map will be shown, and before onCreateView creates the
        // MapView.
        if (mapIsEnabled) MapsInitializer.initialize(requireActivity());

        // checkReceiver runs on a fresh creation or when the saved state lacks a true RECREATE
        // flag; onSaveInstanceState always writes true, so a recreation from saved state skips the
        // check.
        if (isRestored(savedInstanceState)) {
            checkReceiver();
        }
    }

    /**
     * Returns true for a null bundle, for a bundle without RECREATE, or when RECREATE is false; it
     * returns false only when onSaveInstanceState stored RECREATE as true.
     */
    private boolean isRestored(Bundle savedInstanceState) {
        return savedInstanceState == null || !savedInstanceState.containsKey("RECREATE")
                || !savedInstanceState.getBoolean("RECREATE");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early without a view, since every step below needs the views found in
        // onCreateView.
        final View v = getView();
        if (v == null)
            return;

        // The MapView must get onResume from its host; setUpMapIfNeeded then requests the map
        // again only if none has been delivered yet.
        if (mapIsEnabled) {
            mMapView.onResume();
            setUpMapIfNeeded(v);
        }

        // The device-admin warning and its divider are shown unless DeviceAdmin exists and is
        // active; a click on the warning asks the user to add the device admin.
        boolean show = !(DeviceAdmin.EXISTS && DeviceAdmin.isActive(getActivity()));


        // Without an anti-theft password the permission-gated checkboxes below are disabled and a
        // warning is shown instead.
        boolean passwordAvailable = true;
        if (prefs.isPasswordEmpty()) {
            passwordAvailable = false;
        }

        v.findViewById(R.id.antitheft_divider_device_admin).setVisibility(show ? View.VISIBLE : View.GONE);
        deviceAdminWarning.setVisibility(show ? View.VISIBLE : View.GONE);

        deviceAdminWarning.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Adjust.trackEvent("uy2uot");
                DeviceAdmin.requestToAdd(getActivity());
            }
        });

        // The click handler that opens the anti-theft Intro in a new task is only attached while
        // no password is set; once one is set the warning is hidden.
        if (!passwordAvailable) {
            mAntitheftWarning.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startAT = new Intent();
                    startAT.setClass(requireActivity(), de.melteza.mobilesecurity.activities.antitheft.Intro.class);
                    startAT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(startAT);
                }
            });
        }
        mAntitheftWarning.setVisibility(passwordAvailable ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.antitheft_divider).setVisibility(passwordAvailable ? View.GONE : View.VISIBLE);
        // On API 21 and above an extra warning line and its divider are made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.findViewById(R.id.antitheft_warning_text_more).setVisibility(View.VISIBLE);
            v.findViewById(R.id.antitheft_warning_more_divider).setVisibility(View.VISIBLE);
        }

        // The boxes are filled from preferences before the listeners below are attached; on the
        // first resume no listener exists yet, while on later resumes the listeners from the
        // previous resume are still attached and run for any box whose state changes.
        updateSmsCommandCheckboxes();
        mLockSimChange.setChecked(prefs.lockOnSimChange());
        mLocateSimChange.setChecked(prefs.locateOnSimChange());
        mSignalFlare.setChecked(prefs.isSignalFlareEnabled());
        mHeadsetProtection.setChecked(prefs.isHeadsetProtectionEnabled());

        // Each command box is enabled only with a password and with its own bit set in the
        // anti-theft permission mask; for example a mask of 0x280 enables mLocate (0x80) and mRing
        // (0x200) but leaves mMute (0x400) disabled.
        mLocate.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x80) != 0);
        mRing.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x200) != 0);
        mMute.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x400) != 0);
        mLockSimChange.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x2000) != 0);

        // When DeviceAdmin exists, wipe, lock and device password use their own mask bits, and
        // mLockSimChange is re-enabled from bit 0x2000 alone, replacing the value set above;
        // otherwise those four views are hidden.
        if (DeviceAdmin.EXISTS) {
            mWipe.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x100) != 0);
            mLock.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x800) != 0);
            mSetDevicePassword.setEnabled(passwordAvailable && (prefs.getAntitheftPermissions() & 0x1000) != 0);
            mLockSimChange.setEnabled((prefs.getAntitheftPermissions() & 0x2000) != 0);
        } else {
            mWipe.setVisibility(View.GONE);
            mLock.setVisibility(View.GONE);
            mSetDevicePassword.setVisibility(View.GONE);
            mLockSimChange.setVisibility(View.GONE);
        }
        mHeadsetProtection.setEnabled(true);
        // Locate-on-SIM-change and signal flare stay disabled when neither a remote password reset
        // sender nor a location e-mail address is stored; if either is set, each follows its own
        // mask bit (0x4000, 0x8000).
        if (TextUtils.isEmpty(prefs.getRemotePasswordResetSender())
                && TextUtils.isEmpty(prefs.getEmailForLocation())) {
            mLocateSimChange.setEnabled(false);
            mSignalFlare.setEnabled(false);
        } else {
            mLocateSimChange.setEnabled((prefs.getAntitheftPermissions() & 0x4000) != 0);
            mSignalFlare.setEnabled((prefs.getAntitheftPermissions() & 0x8000) != 0);
        }

        // Checking keeps the setting only if the location permission is already granted; otherwise
        // checkPermissions launches the permission request and the else branch stores false and
        // clears the stored IMSI.
        mLocateSimChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b && checkPermissions(LOCATION_PERMISSIONS)) {
                    Adjust.trackEvent("jlssno");
                    prefs.setLocateOnSimChange(true);
                    // From API 26 a service started while the app may be in the background must be
                    // started with startForegroundService, which obliges the service to call
                    // startForeground soon after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        requireContext().startForegroundService(new Intent(
                                getContext(),
                                SimChangeService.class
                        ));
                    else
                        requireContext().startService(new Intent(
                                getContext(),
                                SimChangeService.class
                        ));
                } else {
                    Adjust.trackEvent("lbe8pr");
                    prefs.setLocateOnSimChange(false);
                    prefs.storeIMSI("");
                }
                mUpdateActionPortal = true;
            }
        });

        // Lock on SIM change needs an active device admin and a password. Without a password the
        // box is forced off with a toast; without a device admin, checking it asks the user to add
        // one and stores false.
        mLockSimChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (DeviceAdmin.isActive(getActivity())) {
                    if (!prefs.isPasswordEmpty()) {
                        prefs.setLockOnSimChange(isChecked);
                        // Re-reading the stored value keeps the box in step with what was saved;
                        // setChecked fires this listener again only if the value differs.
                        mLockSimChange.setChecked(prefs.lockOnSimChange());
                        if (mLockSimChange.isChecked()) {
                            Adjust.trackEvent("9hufsa");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                requireContext().startForegroundService(new Intent(
                                        getContext(),
                                        SimChangeService.class
                                ));
                            else
                                    requireContext().startService(new Intent(
                                    getContext(),
                                    SimChangeService.class
                            ));
                        } else {
                            Adjust.trackEvent("karc96");
                            prefs.storeIMSI("");
                            TaskIcon ti = new TaskIcon(getActivity());
                            // Clears the SIM-changed notification and refreshes the task icon once the
                            // SIM lock is off.
                            ti.removeCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_SIM_CHANGED);
                            ti.show("");
                        }
                        mUpdateActionPortal = true;
                    } else {
                        mLockSimChange.setChecked(false);
                        Toast toast = Toast.makeText(getView().getContext(), getString(R.string.wizard_bt_antitheft_text), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    if (isChecked) {
                        MyUtil.requestToAddDeviceAdmin(getActivity());
                        prefs.setLockOnSimChange(false);
                        mLockSimChange.setChecked(prefs.lockOnSimChange());
                    }
                }
            }
        });


        // Example: checking the box without the location permission first stores true, then false
        // from checkPermissions; setChecked(false) re-enters this listener with false, which
        // stores false again and runs checkReceiver a second time.
        mLocate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAllowRemoteLocate(isChecked);
                if (isChecked) {
                    prefs.setAllowRemoteLocate(checkPermissions(LOCATION_PERMISSIONS));
                }
                mLocate.setChecked(prefs.getAllowRemoteLocate());
                // checkReceiver runs after every command change so the SMS-receiver warning and
                // the device-admin and overlay checks see the new set of allowed commands.
                checkReceiver();

                mUpdateActionPortal = true;
            }
        });
        // Wipe is stored as true only while the device admin is active; otherwise the request to
        // add it is started and the box falls back to unchecked.
        mWipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setAllowRemoteWipe(DeviceAdmin.isActive(getContext()));
                    if (!DeviceAdmin.isActive(getContext()))
                        DeviceAdmin.requestToAdd(getActivity());
                } else {
                    prefs.setAllowRemoteWipe(false);
                }
                mWipe.setChecked(prefs.getAllowRemoteWipe());
                checkReceiver();

                mUpdateActionPortal = true;
            }
        });
        // Unlike locate, ring has no permission gate, so the stored value always ends up equal to
        // the new check state.
        mRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAllowRemoteRing(isChecked);
                if (isChecked) {
                    prefs.setAllowRemoteRing(true);
                }
                mRing.setChecked(prefs.getAllowRemoteRing());
                checkReceiver();

                mUpdateActionPortal = true;
            }
        });
        // Lock is stored only while the device admin is active; otherwise false is stored and,
        // when the user tried to check it, the device-admin request is started.
        mLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (DeviceAdmin.isActive(getActivity())) {
                    prefs.setAllowRemoteLock(isChecked);
                } else {
                    prefs.setAllowRemoteLock(false);
                    if (isChecked)
                        MyUtil.requestToAddDeviceAdmin(getActivity());
                }
                // Like the other options, a change here sets mUpdateActionPortal and calls
                // checkReceiver.
                mLock.setChecked(prefs.getAllowRemoteLock());
                checkReceiver();

                mUpdateActionPortal = true;
            }
        });
        // On API 24 and above the change is applied only while the fragment is attached to an
        // activity; below API 24 it is applied without that check. Both branches store the check
        // state, run checkReceiver and raise the sync flag.
        mMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (getActivity() != null) {
                        prefs.setAllowRemoteMute(isChecked);
                        if (isChecked) {
                            prefs.setAllowRemoteMute(true);
                        }
                        mMute.setChecked(prefs.getAllowRemoteMute());
                        checkReceiver();

                        mUpdateActionPortal = true;
                    }
                } else {
                    prefs.setAllowRemoteMute(isChecked);
                    if (isChecked) {
                        prefs.setAllowRemoteMute(true);
                    }
                    mMute.setChecked(prefs.getAllowRemoteMute());
                    checkReceiver();

                    mUpdateActionPortal = true;
                }
            }
        });

        // Stored as given with no device-admin check; the enabled state set in onResume already
        // requires DeviceAdmin to exist and mask bit 0x1000.
        mSetDevicePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAllowDevicePasswordSet(isChecked);
                if (isChecked) {
                    prefs.setAllowDevicePasswordSet(true);
                }
                mSetDevicePassword.setChecked(prefs.getAllowDevicePasswordSet());
                checkReceiver();
                mUpdateActionPortal = true;
            }
        });
        // Like locate, signal flare keeps a true value only when the location permission is
        // granted; it does not call checkReceiver, which does not inspect this option.
        mSignalFlare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setSignalFlareEnabled(isChecked);
                if (isChecked) {
                    Adjust.trackEvent("7oxeb4");
                    prefs.setSignalFlareEnabled(checkPermissions(LOCATION_PERMISSIONS));
                } else {
                    Adjust.trackEvent("8qnoq7");
                }
                mSignalFlare.setChecked(prefs.isSignalFlareEnabled());
                mUpdateActionPortal = true;
            }
        });

        // A click listener reacts only to taps, not to setChecked calls, and reads the state the
        // switch has already toggled to.
        mHeadsetProtection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean isChecked = ((SwitchCompat) view).isChecked();
                if (isChecked)
                    Adjust.trackEvent("nv9ku7");
                else
                    Adjust.trackEvent("pk27ht");
                // With no password the switch is turned back off and a toast is shown; with an
                // active device admin the value is stored and AntitheftWidgetUpdateService is
                // stopped and started again; otherwise switching on asks for a device admin and
                // stores false.
                if (isChecked && prefs.isPasswordEmpty()) {
                    mHeadsetProtection.setChecked(false);
                    Toast t = Toast.makeText(getView().getContext(), getString(R.string.wizard_bt_antitheft_text), Toast.LENGTH_LONG);
                    t.show();
                } else if (DeviceAdmin.isActive(getActivity())) {
                    prefs.setHeadsetProtectionEnabled(isChecked);
                    getActivity().stopService(new Intent(getActivity(), AntitheftWidgetUpdateService.class));
                    getActivity().startService(new Intent(getActivity(), AntitheftWidgetUpdateService.class));
                } else {
                    if (isChecked) {
                        MyUtil.requestToAddDeviceAdmin(getActivity());
                        prefs.setHeadsetProtectionEnabled(false);
                        mHeadsetProtection.setChecked(prefs.isHeadsetProtectionEnabled());
                    }
                }
            }
        });

    }

    /**
     * checks if all permissions are granted
     *
     * @param permissions permissions that should be checked
     * @return true if all permissions are granted, false if not
     */
    private boolean checkPermissions(String[] permissions) {
        // Returns false without any request when the fragment is detached. When permissions are
        // missing it launches the request and returns false at once, so callers store false and
        // the user has to toggle the option again after granting.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return false;

        boolean permissionsGranted = PermissionsHelperActivity.isPermissionsGranted(activity, permissions);
        if (!permissionsGranted) requestMissingPermission(permissions);

        return permissionsGranted;
    }

    /**
     * calls the permission requester if permissions.length > 0
     *
     * @param permissions missing permissions
     */
    private void requestMissingPermission(String[] permissions) {
        // An empty array starts nothing; otherwise the array as given is passed to
        // PermissionsHelperActivity under the "permissions" extra.
        if (permissions.length > 0) {
            Intent intent = new Intent(this.getActivity(), PermissionsHelperActivity.class);
            intent.putExtra("permissions", permissions);
            startActivity(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views and sets up text, map and visibility once per view creation; checkbox
        // states are filled in later by onResume.
        final View view = inflater.inflate(R.layout.antitheft_settings_fragment, container, false);

        mAntitheftWarning = view.findViewById(R.id.antitheft_warning_text);

        // The link click only reports an analytics event; when MyUtil.isLitCityFlavor() is true
        // its text is replaced with HTML from a string resource, and LinkMovementMethod makes the
        // links in that text respond to taps.
        TextView actionCenterLink = view.findViewById(R.id.tv_action_center_link);
        if (actionCenterLink != null) {
            actionCenterLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Adjust.trackEvent("sq17k2");
                }
            });
        }

        if (MyUtil.isLitCityFlavor()) {
            actionCenterLink.setText(
                    Html.fromHtml(requireContext().getString(R.string.action_center_summary))
            );
            actionCenterLink.setLinksClickable(true);
            actionCenterLink.setMovementMethod(LinkMovementMethod.getInstance());
        }

        deviceAdminWarning = view.findViewById(R.id.antitheft_device_admin_text);
        mLockSimChange = view.findViewById(R.id.antitheft_checkbox_lock_sim_change);
        // Lock on SIM change is hidden when
        // UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL returns false; the same
        // check below also hides remote lock and the headset section.
        if (!UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(getActivity())) {
            mLockSimChange.setVisibility(View.GONE);
        }

        mLocateSimChange = view.findViewById(R.id.antitheft_checkbox_locate_sim_change);

        mSignalFlare = view.findViewById(R.id.antitheft_checkbox_signal_flare);
        mLocate = view.findViewById(R.id.antitheft_checkbox_locate);
        mRing = view.findViewById(R.id.antitheft_checkbox_ring);

        mMute = view.findViewById(R.id.antitheft_checkbox_mute);

        mWipe = view.findViewById(R.id.antitheft_checkbox_wipe);
        mLock = view.findViewById(R.id.antitheft_checkbox_lock);
        if (!UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(getActivity())) {
            mLock.setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_headset_title_text).setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_headset_linearlayout).setVisibility(View.GONE);
        }

        mSetDevicePassword = view.findViewById(R.id.antitheft_checkbox_set_device_password);

        mSimUpdate = view.findViewById(R.id.antitheft_sim_update);
        mHeadsetProtection = view.findViewById(R.id.antitheft_headset_toggle);
        // Applies the font chosen in preferences to the whole inflated view tree.
        MyUtil.setAppFont(view, TypeFaces.getTypeFace(getActivity().getApplicationContext(), prefs.getApplicationFont()));
        // The MapView is made visible and given onCreate with the saved state before the map is
        // requested, as MapView requires.
        if (mapIsEnabled) {
            mMapView = view.findViewById(R.id.map_view_locate);
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onCreate(savedInstanceState);
            setUpMapIfNeeded(view);
        }
        // When the stored IMSI is non-empty and differs from the current normalized IMSI, the
        // update text is shown; an empty stored value or a match shows the planned-update text.
        // Without READ_PHONE_STATE the planned text is shown and the security-exception handler is
        // called.
        if (PermissionsHelperActivity.isPermissionsGranted(getContext(), Manifest.permission.READ_PHONE_STATE)) {
            String IMSIstored = prefs.getStoredIMSI();
            if (!IMSIstored.equals(MyUtil.getNormalizedIMSI(getActivity())) && !"".equals(IMSIstored)) {
                mSimUpdate.setText(R.string.antitheft_sim_update_text);
            } else {
                mSimUpdate.setText(R.string.antitheft_sim_planedupdate_text);
            }
        } else {
            mSimUpdate.setText(R.string.antitheft_sim_planedupdate_text);
            MyUtil.handleSecurityException(getContext(), Manifest.permission.READ_PHONE_STATE);
        }

        // A click repeats the comparison with fresh values. When the SIM differs the update is
        // triggered at once; when it matches or nothing is stored, a confirmation dialog is shown
        // and only OK triggers the update, while the Cancel handler does nothing.
        mSimUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjust.trackEvent("eiwp1s");
                if (PermissionsHelperActivity.isPermissionsGranted(getContext(), Manifest.permission.READ_PHONE_STATE)) {
                    String IMSIactual = MyUtil.getNormalizedIMSI(getActivity());
                    String IMSIstored = prefs.getStoredIMSI();
                    if (!IMSIstored.equals(IMSIactual) && !"".equals(IMSIstored)) {
                        mSimUpdate.setText(R.string.antitheft_sim_planedupdate_text);
                        SimChangeService.triggerSimUpdateAction(getActivity());
                    } else {
                        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(getActivity());
                        builder.setTitle(R.string.app_name)
                                .setMessage(R.string.antitheft_sim_update_confirm_text)
                                .setPositiveButton(R.string.dialog_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                SimChangeService.triggerSimUpdateAction(getActivity());
                                                mSimUpdate
                                                        .setText(R.string.antitheft_sim_planedupdate_text);
                                            }
                                        }
                                )
                                .setNegativeButton(R.string.dialog_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }
                                );

                        final DialogFragment simUpdateErrorDialog = builder.create();

                        // Not cancelable, so back presses and outside taps do not dismiss it and
                        // one of the two buttons has to be chosen.
                        simUpdateErrorDialog.setCancelable(false);
                        simUpdateErrorDialog.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
                    }
                } else
                    MyUtil.handleSecurityException(getContext(), Manifest.permission.READ_PHONE_STATE);
            }
        });

        // The claim image is shown only when prefs.isOrangeOemVersion() is true; both branches
        // tolerate a layout without that view.
        if (prefs.isOrangeOemVersion()) {
            View claimImage = view.findViewById(R.id.claim_img);
            if (claimImage != null)
                claimImage.setVisibility(View.VISIBLE);
        } else {
            View claimImage = view.findViewById(R.id.claim_img);
            if (claimImage != null)
                claimImage.setVisibility(View.GONE);
        }

        View actionCenterLayout = view.findViewById(R.id.action_center_layout);

        // Page 1 keeps the intro text, the remote command boxes and the map, and hides the
        // SIM-change, signal-flare, headset and action-center parts; every other page hides the
        // intro text and the remote command section instead. The settings divider is hidden on
        // both.
        if (mPage == 1) {
            view.findViewById(R.id.antitheft_settings_divider).setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_settings_sim_change_text).setVisibility(View.GONE);
            mLocateSimChange.setVisibility(View.GONE);
            mLockSimChange.setVisibility(View.GONE);
            mSimUpdate.setVisibility(View.GONE);
            mSignalFlare.setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_signal_flare_text).setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_signal_flare_divider).setVisibility(View.GONE);
            actionCenterLayout.setVisibility(View.GONE);

            view.findViewById(R.id.antitheft_headset_divider).setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_headset_title_text).setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_headset_linearlayout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.antitheft_settings_intro_text).setVisibility(View.GONE);
            mLocate.setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_locate_map_view_fl1).setVisibility(View.GONE);
            mWipe.setVisibility(View.GONE);
            mRing.setVisibility(View.GONE);
            mMute.setVisibility(View.GONE);
            mLock.setVisibility(View.GONE);
            mSetDevicePassword.setVisibility(View.GONE);
            view.findViewById(R.id.antitheft_settings_divider).setVisibility(View.GONE);
        }

            // The configure button is wired only when the action center is enabled; the layout is
            // hidden when the action center is disabled or the web portal is enabled. Nothing here
            // makes it visible again, so on page 1 it stays hidden.
            if (prefs.isActionCenterEnabled()) {
                View configureActionCenterBtn = view.findViewById(R.id.configure_action_center);
                configureActionCenterBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ActionManagerRegisterActivity.class));
                    }
                });

                if (mActionPortalPrefs != null && mActionPortalPrefs.isWebPortalEnabled()) {
                    if (actionCenterLayout != null) {
                        actionCenterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                actionCenterLayout.setVisibility(View.GONE);
            }

        return view;
    }

    /**
     * Runs after each command change and on first creation. A warning about other SMS receivers is
     * shown once when any is found and at least one remote command is allowed; remote wipe is
     * revoked when DeviceAdmin exists but is inactive; remote lock without overlay permission
     * shows the overlay info dialog.
     */
    private void checkReceiver() {
        Vector<String> result = getSmsReceivers(getActivity(), true);
        if (result.size() != 0) {
            if (prefs.getAllowRemoteLocate() || prefs.getAllowRemoteRing()
                    || prefs.getAllowRemoteMute() || prefs.getAllowRemoteLock()
                    || prefs.getAllowRemoteWipe() || prefs.getAllowDevicePasswordSet()) {
                if (!prefs.checkedForSMSReceivers()) {
                    MyUtil.startActivity(getActivity(), WarnSmsReceiver.class);
                    // The stored flag is set right after the warning starts, so it is not shown
                    // again later, whatever the commands become.
                    prefs.setCheckedForSMSReceivers(true);
                }
            }
        }
        if (DeviceAdmin.EXISTS) {
            if (!DeviceAdmin.isActive(getActivity())) {
                // Wipe is kept only while the device admin is active, so the stored value is
                // cleared and the request to add the admin is started again.
                if (prefs.getAllowRemoteWipe()) {
                    prefs.setAllowRemoteWipe(false);
                    MyUtil.requestToAddDeviceAdmin(getActivity());
                }
            }
        }
        if (prefs.getAllowRemoteLock()) {
            if (!MyUtil.canDrawOverlays(getActivity())) {
                MyUtil.showOverdrawInfoDialog(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.debug("onActivityResult", this.getClass().getName());
        if (requestCode == ACTION_CENTER_REQUEST_CODE) {
            startActivity(new Intent(getActivity(), ActionManagerRegisterActivity.class));
        } else if (!DeviceAdmin.isActive(getActivity().getApplicationContext())) {
            prefs.setAllowRemoteWipe(false);
        }
    }

    /**
     * Lists other apps that register for SMS_RECEIVED with a priority of at least 2147483640,
     * skipping packages that start with this app's package name, com.android or
     * com.google.android. With namesNotPacks true it returns display labels, otherwise package
     * names; an empty vector means none matched.
     */
    public static Vector<String> getSmsReceivers(Context ctx, boolean namesNotPacks) {
        Log.debug("getSmsReceivers", SettingsFragment.class.getName());
        Vector<String> result = new Vector<String>();
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(
                "android.provider.Telephony.SMS_RECEIVED", null), 0);
        for (ResolveInfo ri : receivers) {
            if (!ri.activityInfo.packageName.startsWith(packageName)
                    && ri.priority >= 2147483640
                    && !ri.activityInfo.packageName.startsWith("com.android")
                    && !ri.activityInfo.packageName.startsWith("com.google.android")) {
                if (namesNotPacks)
                    result.add(ri.loadLabel(pm).toString());
                else
                    result.add(ri.activityInfo.packageName);
            }
        }
        return result;
    }

    /**
     * Copies the six remote command preferences into their boxes; it is called from onResume
     * before the listeners are attached again.
     */
    private void updateSmsCommandCheckboxes() {
        mLocate.setChecked(prefs.getAllowRemoteLocate());
        mWipe.setChecked(prefs.getAllowRemoteWipe());
        mRing.setChecked(prefs.getAllowRemoteRing());
        mLock.setChecked(prefs.getAllowRemoteLock());
        mSetDevicePassword.setChecked(prefs.getAllowDevicePasswordSet());
        mMute.setChecked(prefs.getAllowRemoteMute());
    }

    /**
     * Requests the map asynchronously; onMapReady stores it in mMap, after which later calls
     * request nothing.
     */
    private void setUpMapIfNeeded(View view) {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            MapView locateMapView = view.findViewById(R.id.map_view_locate);
            locateMapView.getMapAsync(this);
        }
    }

    /**
     * Callback from getMapAsync; the map is stored first because setUpMap draws on mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setUpMap();
    }


    private void setUpMap() {
        // Needs fine location; without it the security-exception handler gets the permission name
        // and this class name, and nothing is drawn.
        if (PermissionsHelperActivity.isPermissionsGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                LocationManager locationManager = (LocationManager) getActivity()
                        .getSystemService(Context.LOCATION_SERVICE);
                ConnectivityManager cm = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // The last known location comes from MyUtil using the location and connectivity
                // managers; when it returns null nothing is drawn.
                Location location = MyUtil.getLastKnownLocation(
                        getActivity().getApplicationContext(), locationManager, cm);
                if (location != null) {
                    LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Add a marker at the last known location and move the camera.
                    mMap.addMarker(new MarkerOptions().position(latlng).title(
                            "Marker"));
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // The camera jumps straight to zoom level 15 at the location, then a
                    // zoom-to-15 animation runs over 2000 ms with no callback.
                    mMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(latlng, 15));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                }
            } catch (SecurityException e) {
                MyUtil.handleSecurityException(getActivity().getApplicationContext(), e.getMessage());
            }
        } else {
            MyUtil.handleSecurityException(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, SettingsFragment.class.toString());
        }
    }

    /**
     * Returns true only on API 11 or later when the Google Maps flag in preferences is on and
     * either the GPS provider is enabled or an active network is connected; for example GPS off
     * with a connected network gives true. It needs getActivity() and prefs to be non-null.
     */
    public boolean isMapDataAvailable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(
                    Context.LOCATION_SERVICE);
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (prefs.isGoogleMapsApiEnabled()) {
                return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || (activeNetwork != null && activeNetwork.isConnected());
            } else
                return false;
        } else
            return false;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // As with onPause and onDestroy, this starts a sync only if an option changed after the
        // last sync was started.
        checkActionPortalSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView is paused with the fragment; onPause is the first of the three lifecycle
        // calls that check for a pending portal sync.
        if (mapIsEnabled) {
            mMapView.onPause();
        }
        checkActionPortalSettings();
    }

    /**
     * Starts a sync only when something changed and the web portal is enabled; the flag is cleared
     * first so the later lifecycle calls do not start a second sync, and the last sync time is set
     * to 0 before the sync starts.
     */
    private void checkActionPortalSettings() {
        if (mUpdateActionPortal && mActionPortalPrefs != null && mActionPortalPrefs.isWebPortalEnabled()) {
            mUpdateActionPortal = false;
            mActionPortalPrefs.setWebPortalLastSync(0);
            WebPortalSyncService.startSync(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Checked for null instead of mapIsEnabled and cleared afterwards, so the MapView is
        // destroyed at most once.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        checkActionPortalSettings();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The MapView needs onLowMemory from its host as well.
        if (mapIsEnabled) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so the next onCreate skips checkReceiver; the MapView saves its own
        // state into the same bundle.
        outState.putBoolean("RECREATE", true);
        if (mapIsEnabled) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
