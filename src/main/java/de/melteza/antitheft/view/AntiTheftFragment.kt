/*
 * Builds the anti-theft settings screen. It has a lock-screen and SIM card card, plus a
 * remote-service card that shows either a connection form or a feature view. A user toggle writes
 * its flag to AntiTheftPreferences. When a location or phone-state permission is missing, the
 * write waits for the permission callback registered in onCreate. Most changes end with
 * presenter.sendSettings pushing the handler's current settings. handleFeatureSwitchesUpdate
 * re-syncs every switch with lock-screen security, device-admin state and the connection flag. The
 * host must provide the handler in onAttach before onCreateView builds the presenter, and the
 * bindings are only non-null between onCreateView and onDestroyView.
 */
package de.melteza.antitheft.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import de.melteza.antitheft.R
import de.melteza.antitheft.databinding.CardViewLockScreenBinding
import de.melteza.antitheft.databinding.CardViewMsecBinding
import de.melteza.antitheft.databinding.FragmentAntitheftBinding
import de.melteza.antitheft.databinding.LayoutFeaturesMobileSecurityCenterBinding
import de.melteza.antitheft.databinding.LayoutLoginMobileSecurityCenterBinding
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.antitheft.lockscreen.view.LockScreenCardView
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.antitheft.utils.NetworkHandler
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.LocationRequest
import de.melteza.mobile.alib_permissions.data.request.PhoneStateRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import io.ktor.http.HttpStatusCode

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the presenter's view and listens to preference changes. The listener is registered in
 * onResume and removed in onDestroyView.
 */
class AntiTheftFragment : Fragment(), AntiTheftView,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Binding of the remote-service card. It is nulled in onDestroyView, so every UI access goes
     * through safe calls and does nothing once the view is gone.
     */
    private var mobileSecurityCenterBinding: CardViewMsecBinding? = null
    /**
     * Supplied by the host activity in onAttach. setupPresenter and most listeners read it, so a
     * host that does not implement MobileSecurityCenterProvider leaves it uninitialized and
     * onCreateView throws.
     */
    lateinit var mobileSecurityCenterHandler: MobileSecurityCenterHandler

    /**
     * Lazy because requireContext only works after attach. The non-null assertion throws if
     * getInstance returns null.
     */
    private val antiTheftDataBase: AntiTheftDataBase by lazy {
        AntiTheftDataBase.getInstance(requireContext())!!
    }

    private val antiTheftPreferences: AntiTheftPreferences by lazy {
        AntiTheftPreferences(requireContext())
    }

    /**
     * Holds the remote access key, push token, device name and calculated GUID used by the
     * register and sendSettings calls.
     */
    internal val securePreferences: SecurePreferences by lazy {
        SecurePreferences.getInstance(requireContext())
    }

    /**
     * Created in setupPresenter during onCreateView, so anything touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: IAntiTheftFragmentPresenter

    private val permissionHandler: PermissionHandler by lazy {
        PermissionHandler()
    }

    /**
     * Admin receiver component passed to isDeviceAdminEnabled whenever the switches are re-synced.
     */
    private val componentName: ComponentName by lazy {
        AntiTheftDeviceAdminReceiver.getComponentName(requireContext())
    }

    /**
     * Child bindings taken from the card binding: the feature view with the remote switches, and
     * the login form. Both are cleared in onDestroyView.
     */
    private var msecFeatureViewBinding: LayoutFeaturesMobileSecurityCenterBinding? = null
    internal var msecLoginViewBinding: LayoutLoginMobileSecurityCenterBinding? = null
    private var lockScreenViewBinding: CardViewLockScreenBinding? = null
    /**
     * Built in onViewCreated because Snackbar.make needs requireView. It is shown when the
     * presenter reports the location permission revoked.
     */
    private var locationPermissionSnackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each permission request passes a callback name string, and its result arrives here. The
        // name selects which switch and preference mirror the result. Whatever the name, the
        // settings are pushed once more afterwards. An unknown name is only logged, but the push
        // still happens.
        permissionHandler.registerCallback(
            this,
        ) { callback ->
            when (callback.callbackName) {
                "phoneState" -> {
                    // On phone-state grant, SIM protection is switched on and the SIM serial
                    // stored. On denial, only the switch is unchecked.
                    if (callback.success) {
                        onPhonePermissionSuccess()
                    } else {
                        onPhonePermissionRevoked()
                    }
                }

                "locationForLocate" -> {
                    // The location callbacks copy the grant result into the switch and the
                    // preference. A denial therefore leaves the feature off, even though the user
                    // tapped it on.
                    msecFeatureViewBinding?.switchAllowLocation?.isChecked = callback.success
                    antiTheftPreferences.setRemoteLocationAllowed(callback.success)
                }

                "locateForLowBattery" -> {
                    msecFeatureViewBinding?.switchActivateLowBatteryProtection?.isChecked =
                        callback.success
                    antiTheftPreferences.setBatteryLocationActivated(callback.success)
                }

                "locationForSimCard" -> {
                    lockScreenViewBinding?.switchSimCardLocation?.isChecked = callback.success
                    antiTheftPreferences.setSimCardLocationActivated(callback.success)
                }

                else -> Log.warn(
                    Flow.PERMISSIONS,
                    javaClass,
                    "Unknown callback: ${callback.callbackName}"
                )
            }
            // Uses the presenter built in onCreateView. Permission results arrive after the
            // disclosure screen returns, by which time the view and presenter exist.
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings()
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without the provider the error is only logged. The handler stays unset and the first use
        // fails.
        if (context is MobileSecurityCenterProvider) {
            this.mobileSecurityCenterHandler = context.getMobileSecurityCenterHandler()
        } else {
            Log.error(
                Flow.ANTI_THEFT,
                AntiTheftFragment::class.java,
                "The host activity must implement the MobileSecurityCenterProvider"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates the whole screen once and pulls out the included card bindings that the rest of
        // the fragment works with.
        val includedLayoutBinding: FragmentAntitheftBinding = FragmentAntitheftBinding.inflate(
            inflater,
            container,
            false
        )

        mobileSecurityCenterBinding = includedLayoutBinding.includeCardViewMsec

        msecFeatureViewBinding = mobileSecurityCenterBinding?.featureView
        msecLoginViewBinding = mobileSecurityCenterBinding?.connectionView
        lockScreenViewBinding = includedLayoutBinding.includeCardViewLockScreen

        // Must run after the bindings are set and before onViewCreated, because later setup and
        // listeners all call the presenter.
        setupPresenter()

        return includedLayoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSystemProtectionCardView()

        locationPermissionSnackbar = getLocationPermissionSnackBar()

        // The stored connection flag picks the initial card content. A saved instance state marks
        // a recreation, so the device name the user already typed is not overwritten.
        if (antiTheftPreferences.isDeviceConnectedToRemoteService()) {
            showFeatureView()
        } else {
            showConnectionView(savedInstanceState != null)
        }

        // The SIM location and alarm sound listeners are attached once per view. The feature-view
        // listeners are attached later, in showFeatureView.
        addSimCardSettingsLocation()
        addSimCardSettingsAlarmSound()
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onDestroyView means a pause without view
        // destruction keeps the listener attached. A later resume then registers it again.
        antiTheftPreferences.registerListener(this)
        setupSystemProtectionCardView()
        setupSimCardProtection()

        // The presenter checks whether location access is still granted. If it was withdrawn, it
        // calls back into onLocationPermissionRevoked.
        presenter.checkLocationPermissionStillGiven(permissionHandler, requireContext())

        // Re-syncs every switch each time the screen returns, because lock-screen security, device
        // admin or connection may have changed in system settings meanwhile.
        handleFeatureSwitchesUpdate(
            LockScreen.isDeviceLockScreenSecure(
                requireContext()
            ),
            permissionHandler.isDeviceAdminEnabled(requireContext(), componentName),
            antiTheftPreferences.isDeviceConnectedToRemoteService()
        )
        presenter.checkPhonePermissionStillGiven(permissionHandler)
        // Re-attaches the location listener. Each call also starts another delayed settings push.
        addAllowRemoteLocationSwitchListener()
    }

    /**
     * Called from the phone-state permission callback once the permission is granted. The serial
     * is saved so the SIM handler has a stored value to compare against.
     */
    fun onPhonePermissionSuccess() {
        val simCardHandler = SimCardHandler(requireContext())

        lockScreenViewBinding?.switchActivateSimCardProtection?.isChecked = true
        lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.VISIBLE

        antiTheftPreferences.setSimCardProtectionActivated(true)
        simCardHandler.saveSimSerialNumber()
    }

    /**
     * Only unchecks the switch. The stored SIM protection flag is left untouched here.
     */
    override fun onPhonePermissionRevoked() {
        lockScreenViewBinding?.switchActivateSimCardProtection?.isChecked = false
    }

    /**
     * Hides the SIM warning, then lets the presenter run its admin-feature deactivation logic.
     */
    override fun onSimCardProtectionDeactivated() {
        lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.GONE
        presenter.onAdminFeatureDeactivated()
    }

    /**
     * Unchecks the device-admin switch, presumably once the presenter has turned admin features
     * off.
     */
    override fun onDeviceAdminFeaturesDeactivated() {
        lockScreenViewBinding?.switchDeviceAdmin?.isChecked = false
    }

    /**
     * Unregisters the preference listener and detaches the presenter before the bindings are
     * dropped. Callbacks that arrive later then find null bindings and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        antiTheftPreferences.unregisterListener(this)
        presenter.detachView()
        mobileSecurityCenterBinding = null
        msecFeatureViewBinding = null
        msecLoginViewBinding = null
        lockScreenViewBinding = null
    }

    /**
     * Runs from onViewCreated and again on every onResume. It refreshes the lock-screen card,
     * wires the admin check listener and re-attaches the SIM protection listener each time.
     */
    private fun setupSystemProtectionCardView() {
        val lockScreenView = LockScreenCardView()

        lockScreenView.updateLockScreenState(requireContext(), lockScreenViewBinding)
        // When the lock-screen card reports admin permission revoked, onAdminPermissionRevoked
        // re-syncs the switches with admin treated as disabled.
        lockScreenView.addCheckListener(requireActivity(), ::onAdminPermissionRevoked)
        lockScreenViewBinding?.textViewLockScreenDescription?.text = String.format(
            getString(
                R.string.text_view_lock_screen_description
            ), antiTheftPreferences.getAppName()
        )
        addActivateSimCardProtectionListener()
    }

    /**
     * Stores the base URL from the host handler in preferences, then builds the remote handler and
     * the presenter with the fragment's shared preference, database and permission objects.
     */
    private fun setupPresenter() {
        val remoteServiceUrl: String = mobileSecurityCenterHandler.getBaseUrl()
        antiTheftPreferences.setBaseUrl(remoteServiceUrl)
        val remoteHandler = AntiTheftRemoteHandler(RemoteRepository(remoteServiceUrl))
        presenter = AntiTheftFragmentPresenter(
            this, remoteHandler, requireActivity(),
            antiTheftPreferences, securePreferences, antiTheftDataBase, permissionHandler
        )
    }

    /**
     * A SIM state of SIM_STATE_UNKNOWN hides all SIM protection controls; any other state shows
     * them. The warning is then hidden again unless protection is activated, so it appears only
     * when the SIM state is known and the preference is set.
     */
    private fun setupSimCardProtection() {
        if (lockScreenViewBinding?.switchActivateSimCardProtection?.isChecked == true) {
            lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.VISIBLE
        }
        val telephonyManager = requireContext().getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager
        // Reads the current SIM state from the platform TelephonyManager.
        if (telephonyManager.simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            lockScreenViewBinding?.switchActivateSimCardProtection?.visibility = View.GONE
            lockScreenViewBinding?.textViewSimCardProtectionDescription?.visibility = View.GONE
            lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.GONE
        } else {
            lockScreenViewBinding?.switchActivateSimCardProtection?.visibility = View.VISIBLE
            lockScreenViewBinding?.textViewSimCardProtectionDescription?.visibility = View.VISIBLE
            lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.VISIBLE
        }

        if (!antiTheftPreferences.isSimCardProtectionActivated()) {
            lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.GONE
        }
    }

    @Suppress("LongMethod")
    /**
     * Sets switches that require permissions to "off" disabled.
     *
     * Handles connection feature switches based on the security state of the screen lock.
     * If the screen lock is secure and device administration is enabled, certain
     * critical security features (such as remote lock, wipe) are enabled. Furthermore,
     * certain features such as low battery locate are only enabled while a connection
     * is established.
     */
    private fun handleFeatureSwitchesUpdate(
        isLockScreenSecure: Boolean,
        isDeviceAdminEnabled: Boolean,
        isDeviceConnected: Boolean,
    ) {
        // Remote lock, wipe and SIM protection all need both a secure lock screen and device
        // admin. Failing either one forces all three preferences off, so the stored flags never
        // claim a feature the device cannot back.
        if (isLockScreenSecure && isDeviceAdminEnabled) {
            msecFeatureViewBinding?.switchAllowRemoteLock?.isChecked =
                antiTheftPreferences.isRemoteLockAllowed()
            msecFeatureViewBinding?.switchAllowWipe?.isChecked =
                antiTheftPreferences.isRemoteWipeAllowed()
            lockScreenViewBinding?.switchActivateSimCardProtection?.isChecked =
                antiTheftPreferences.isSimCardProtectionActivated()
        } else {
            antiTheftPreferences.setRemoteLockAllowed(false)
            antiTheftPreferences.setRemoteWipeAllowed(false)
            antiTheftPreferences.setSimCardProtectionActivated(false)

            // Setting these switches to false fires the remote lock and wipe listeners when the
            // state changes, because those listeners do not check isPressed. Each then calls
            // presenter.onAdminFeatureDeactivated and sendSettings.
            msecFeatureViewBinding?.switchAllowRemoteLock?.isChecked = false
            msecFeatureViewBinding?.switchAllowWipe?.isChecked = false
            lockScreenViewBinding?.switchActivateSimCardProtection?.isChecked = false
            lockScreenViewBinding?.simCardAttentionWarning?.visibility = View.GONE
        }

        // Enabled state follows capability, separately from the checked state restored above.
        msecFeatureViewBinding?.switchActivateLowBatteryProtection?.isEnabled = isDeviceConnected
        msecFeatureViewBinding?.switchAllowRemoteLock?.isEnabled =
            isLockScreenSecure && isDeviceAdminEnabled
        msecFeatureViewBinding?.switchAllowWipe?.isEnabled =
            isLockScreenSecure && isDeviceAdminEnabled
        lockScreenViewBinding?.switchActivateSimCardProtection?.isEnabled =
            isLockScreenSecure && isDeviceAdminEnabled

        msecFeatureViewBinding?.switchAllowLocation?.isChecked =
            antiTheftPreferences.isRemoteLocationAllowed()
        msecFeatureViewBinding?.switchAllowAlarm?.isChecked =
            antiTheftPreferences.isRemoteAlarmAllowed()
        // For example, if the battery preference is true but the device is disconnected, the
        // switch shows unchecked while the stored preference stays true.
        msecFeatureViewBinding?.switchActivateLowBatteryProtection?.isChecked =
            antiTheftPreferences.isBatteryLocationActivated() && isDeviceConnected

        lockScreenViewBinding?.switchSimCardLocation?.isChecked =
            antiTheftPreferences.isSimCardLocationActivated()
        // SIM location can only be edited when SIM protection is on and the device is connected.
        // The alarm sound only needs SIM protection.
        lockScreenViewBinding?.switchSimCardLocation?.isEnabled =
            antiTheftPreferences.isSimCardProtectionActivated() && isDeviceConnected

        lockScreenViewBinding?.switchSimCardAlarmSound?.isChecked =
            antiTheftPreferences.isSimCardAlarmSoundActivated()
        lockScreenViewBinding?.switchSimCardAlarmSound?.isEnabled =
            antiTheftPreferences.isSimCardProtectionActivated()
    }

    /**
     * Hides the spinner, then maps the HTTP status to a message. For example, 401 shows the
     * invalid-license text followed by " (401)". A null code falls to the else branch and appends
     * " (null)".
     */
    override fun showConnectionErrorSnackbar(errorCode: Int?) {
        showProgressCircle(false)

        when (errorCode) {
            HttpStatusCode.Unauthorized.value -> {
                showSnackbar(R.string.msec_error_license_invalid, " (${errorCode})")
            }

            // Status 417 triggers a token renewal through the host handler instead of showing an
            // error code.
            HttpStatusCode.ExpectationFailed.value -> {
                mobileSecurityCenterHandler.renewFirebaseToken()
                showSnackbar(R.string.msec_renew_token)
            }

            else -> {
                showSnackbar(R.string.msec_error_message, " (${errorCode})")
            }
        }
    }

    /**
     * Nothing is sent when the stored push token is empty. Otherwise the device info goes out
     * first, followed by the current settings under the new access key.
     */
    override fun onRegisterSuccess(accessKey: String) {
        if (securePreferences.getFirebaseToken().isNotEmpty()) {
            val request: DeviceInfoRequest = DeviceInfoRequest(
                mobileSecurityCenterHandler.getClientInfo(),
                mobileSecurityCenterHandler.getDeviceInfo(),
                securePreferences.getFirebaseToken(),
            )
            presenter.sendDeviceInfo(
                accessKey = accessKey,
                deviceInfoRequest = request,
            )
            presenter.sendSettings(accessKey, mobileSecurityCenterHandler.getSettings())
        }
    }

    /**
     * Runs on the main dispatcher so the presenter can call it from any thread. It swaps the login
     * form for the feature view and wires the feature listeners.
     */
    override fun showFeatureView() {
        CoroutineScope(Dispatchers.Main).launch {
            mobileSecurityCenterBinding?.mobileSecurityCenterCardView?.visibility = View.VISIBLE
            msecLoginViewBinding?.layoutLoginMsec?.visibility = View.GONE
            msecFeatureViewBinding?.layoutFeaturesMobileSecurityCenter?.visibility = View.VISIBLE
            msecFeatureViewBinding?.textViewConnectionStatusDescription?.text =
                getTextWithMscLink(R.string.text_view_connection_status_description)
            msecFeatureViewBinding?.textViewConnectionStatusDescription?.movementMethod =
                LinkMovementMethod.getInstance()
            // Listeners are attached here rather than in onViewCreated, so they exist only once
            // the feature view has been shown.
            addFeatureViewClickListener()
            unregisterClientButtonListener()
        }
    }

    /**
     * Re-syncs the switches on the main thread after the connection is reset, reading the
     * connection flag fresh from preferences.
     */
    override fun resetRemoteServiceConnection() {
        CoroutineScope(Dispatchers.Main).launch {
            handleFeatureSwitchesUpdate(
                LockScreen.isDeviceLockScreenSecure(this@AntiTheftFragment.requireContext()),
                permissionHandler.isDeviceAdminEnabled(requireContext(), componentName),
                antiTheftPreferences.isDeviceConnectedToRemoteService()
            )
        }
    }

    /**
     * Wires every feature-view control. The location listener is wired again in onResume.
     */
    private fun addFeatureViewClickListener() {
        addMobileSecurityCenterHistoryButtonListener()
        addAllowRemoteLocationSwitchListener()
        addAllowRemoteAlarmSwitchListener()
        addAllowRemoteLockSwitchListener()
        configureWipeSwitch()
        addLocateOnLowBatteryListener()
    }

    private fun addActivateSimCardProtectionListener() {
        // The isPressed check ignores programmatic setChecked calls, such as those from
        // handleFeatureSwitchesUpdate, so only user taps request permission or deactivate.
        lockScreenViewBinding?.switchActivateSimCardProtection?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed) return@setOnCheckedChangeListener
            when {
                // Activation
                isChecked -> {
                    // The phone-state grant is handled asynchronously in the onCreate callback
                    // under "phoneState", which then checks the switch and saves the serial.
                    permissionHandler.requestDisclosurePermission(
                        navController = findNavController(),
                        request = PhoneStateRequest(),
                        fragmentCallbackType = "phoneState",
                    )
                }
                // Deactivation
                !isChecked -> {
                    presenter.handleSimCardProtectionDeactivation()
                }
            }
            // This push happens right away, before any permission answer, so it carries the
            // preferences as they were. The permission callback pushes again afterwards.
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings(),
            )
            // Enables the SIM sub-switches. Alarm sound also requires the connection flag, while
            // location follows the tap alone.
            lockScreenViewBinding?.switchSimCardAlarmSound?.isEnabled =
                isChecked && antiTheftPreferences.isDeviceConnectedToRemoteService()
            lockScreenViewBinding?.switchSimCardLocation?.isEnabled = isChecked
        }
    }

    /**
     * Opens the history destination in the navigation graph.
     */
    private fun addMobileSecurityCenterHistoryButtonListener() {
        msecFeatureViewBinding?.buttonShowHistory?.setOnClickListener {
            findNavController().navigate(R.id.historyFragment)
        }
    }

    /**
     * For user taps only: turning on without location access opens the disclosure flow, and the
     * result is stored via the "locationForLocate" callback. Any other tap writes the preference
     * directly.
     */
    private fun addAllowRemoteLocationSwitchListener() {
        msecFeatureViewBinding?.switchAllowLocation?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed) return@setOnCheckedChangeListener
            if (isChecked && !permissionHandler.checkPermissionGranted(
                    requireContext(),
                    LocationRequest()
                )
            ) {
                permissionHandler.requestDisclosurePermission(
                    navController = findNavController(),
                    request = LocationRequest(),
                    fragmentCallbackType = "locationForLocate",
                )
            } else {
                antiTheftPreferences.setRemoteLocationAllowed(isChecked)
            }
        }
        // The job is not tied to the fragment lifecycle. Each call of this method pushes the
        // settings once more after 30 000 ms, wherever the user is by then.
        CoroutineScope(Dispatchers.IO).launch {
            delay(30000)
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings()
            )
        }
    }

    /**
     * The wipe switch and its description are hidden if the SDK
     * version is 34 (Android 14) or above.
     */
    private fun configureWipeSwitch() {
        // UPSIDE_DOWN_CAKE is API 34. On those versions the wipe controls are hidden and no
        // listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            msecFeatureViewBinding?.switchAllowWipe?.visibility = View.GONE
            msecFeatureViewBinding?.textViewAllowWipeDescription?.visibility = View.GONE
        } else {
            msecFeatureViewBinding?.switchAllowWipe?.visibility = View.VISIBLE
            msecFeatureViewBinding?.textViewAllowWipeDescription?.visibility = View.VISIBLE
            // Fires on programmatic changes too. Unchecking stores false and runs the presenter's
            // admin deactivation, and every change pushes the settings.
            msecFeatureViewBinding?.switchAllowWipe?.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    antiTheftPreferences.setRemoteWipeAllowed(true)
                } else {
                    antiTheftPreferences.setRemoteWipeAllowed(false)
                    presenter.onAdminFeatureDeactivated()
                }
                presenter.sendSettings(
                    securePreferences.getRemoteAccessKey(),
                    mobileSecurityCenterHandler.getSettings()
                )
            }
        }
    }

    private fun addLocateOnLowBatteryListener() {
        // Only user taps change preferences or request permission. The delayed send at the bottom
        // runs on every change, including programmatic ones from handleFeatureSwitchesUpdate.
        msecFeatureViewBinding?.switchActivateLowBatteryProtection?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                if (isChecked) {
                    if (!permissionHandler.checkPermissionGranted(
                            requireContext(),
                            LocationRequest()
                        )
                    ) {
                        permissionHandler.requestDisclosurePermission(
                            navController = findNavController(),
                            request = LocationRequest(),
                            fragmentCallbackType = "locateForLowBattery",
                        )
                    } else {
                        antiTheftPreferences.setBatteryLocationActivated(isChecked)
                    }
                } else {
                    antiTheftPreferences.setBatteryLocationActivated(isChecked)
                }
            }

            CoroutineScope(Dispatchers.IO).launch {
                sendSettingsAfterDelay()
            }
        }
    }

    /**
     * Fires on both programmatic and user changes. Disabling also runs
     * presenter.onAdminFeatureDeactivated, and every change pushes the settings.
     */
    private fun addAllowRemoteLockSwitchListener() {
        msecFeatureViewBinding?.switchAllowRemoteLock?.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                antiTheftPreferences.setRemoteLockAllowed(true)
            } else {
                antiTheftPreferences.setRemoteLockAllowed(false)
                presenter.onAdminFeatureDeactivated()
            }
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings()
            )
        }
    }

    /**
     * Re-syncs with device admin forced to false. This turns off and disables remote lock, wipe
     * and SIM protection through handleFeatureSwitchesUpdate.
     */
    internal fun onAdminPermissionRevoked() {
        handleFeatureSwitchesUpdate(
            LockScreen.isDeviceLockScreenSecure(requireContext()),
            false,
            antiTheftPreferences.isDeviceConnectedToRemoteService()
        )

    }

    private fun addAllowRemoteAlarmSwitchListener() {
        // Every change, user or programmatic, stores the alarm flag and pushes the settings.
        msecFeatureViewBinding?.switchAllowAlarm?.setOnCheckedChangeListener { _, checked ->
            antiTheftPreferences.setRemoteAlarmAllowed(checked)
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings()
            )
        }
    }

    private fun addSimCardSettingsLocation() {
        // Accepts user taps and changes while the switch has accessibility focus. Enabling without
        // location access defers the store and push to the "locationForSimCard" callback.
        lockScreenViewBinding?.switchSimCardLocation?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed && !compoundButton.isAccessibilityFocused) {
                return@setOnCheckedChangeListener
            }
            if (isChecked && !permissionHandler.checkPermissionGranted(
                    requireContext(),
                    LocationRequest()
                )
            ) {
                permissionHandler.requestDisclosurePermission(
                    navController = findNavController(),
                    request = LocationRequest(),
                    fragmentCallbackType = "locationForSimCard",
                )
            } else {
                antiTheftPreferences.setSimCardLocationActivated(isChecked)
                presenter.sendSettings(
                    securePreferences.getRemoteAccessKey(),
                    mobileSecurityCenterHandler.getSettings()
                )
            }
        }
    }

    /**
     * Same input filter as the SIM location switch. This one needs no permission, so it stores the
     * flag and pushes immediately.
     */
    private fun addSimCardSettingsAlarmSound() {
        lockScreenViewBinding?.switchSimCardAlarmSound?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed && !compoundButton.isAccessibilityFocused) {
                return@setOnCheckedChangeListener
            }
            antiTheftPreferences.setSimCardAlarmSoundActivated(isChecked)
            presenter.sendSettings(
                securePreferences.getRemoteAccessKey(),
                mobileSecurityCenterHandler.getSettings()
            )
        }
    }

    /**
     * Hides the spinner, then shows the login form on the main thread. The device model only fills
     * the name field on a fresh start, so text restored after recreation is kept.
     */
    override fun showConnectionView(isRecreation: Boolean) {
        showProgressCircle(false)
        CoroutineScope(Dispatchers.Main).launch {
            mobileSecurityCenterBinding?.mobileSecurityCenterCardView?.visibility = View.VISIBLE
            msecFeatureViewBinding?.layoutFeaturesMobileSecurityCenter?.visibility = View.GONE
            msecLoginViewBinding?.layoutLoginMsec?.visibility = View.VISIBLE

            if (!isRecreation) {
                msecLoginViewBinding?.editTextDeviceName?.setText(Build.MODEL)
            }
            msecLoginViewBinding?.textViewMsecDescription?.text =
                getTextWithMscLink(R.string.msec_description)
            msecLoginViewBinding?.textViewMsecDescription?.movementMethod =
                LinkMovementMethod.getInstance()

            // Each call adds another pair of text watchers to the name field and replaces the
            // connect click listener.
            initConnectionTextViewListeners()
            connectButtonListener()
        }
    }

    /**
     * Wires validation of the device name field, which gates whether the connect button is usable.
     */
    private fun initConnectionTextViewListeners() {
        val layoutDeviceName: TextInputLayout? = msecLoginViewBinding?.textInputLayoutDeviceNameMsec
        val deviceNameEditText: EditText? = msecLoginViewBinding?.editTextDeviceName

        // The connect button is only usable while a device name is entered
        deviceNameEditText?.doOnTextChanged { _, _, _, _ ->
            val isDeviceNameEmpty = deviceNameEditText?.text.isNullOrBlank()
            // Registered before DeviceNameTextWatcher, so on each change this runs first. The
            // watcher then applies its own rules.
            layoutDeviceName?.isErrorEnabled = isDeviceNameEmpty
            this@AntiTheftFragment.enableSubmitButton(!isDeviceNameEmpty)
        }
        // Shows the empty and too-long errors and leaves the submit button to the presenter.
        deviceNameEditText?.addTextChangedListener(DeviceNameTextWatcher(layoutDeviceName, this, deviceNameEditText))
    }

    /**
     * Builds the text with the link inserted and makes only the link clickable, opening msec_url
     * in a browser. The raw string must contain %s, otherwise indexOf gives -1 and setSpan throws.
     */
    private fun getTextWithMscLink(stringId: Int): SpannableString {
        val link = getString(R.string.msec_link)
        val text = getString(stringId)
        val fullText = getString(stringId, link)
        val spannableString = SpannableString(fullText)

        // For example, raw "See %s now" with link "abc" gives start 4 and end 7, covering "abc" in
        // "See abc now".
        val startIndex = text.indexOf("%s")
        val endIndex = startIndex + link.length

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(android.content.Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.msec_url))
                startActivity(intent)
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Called by the text listener and presumably by the presenter to gate the connect button.
     */
    override fun enableSubmitButton(enabled: Boolean) {
        msecLoginViewBinding?.btnConnect?.isEnabled = enabled
    }

    /**
     * Withdrawn location access turns off all three location-based features. The user is then
     * prompted and the reduced settings are pushed.
     */
    override fun onLocationPermissionRevoked() {
        antiTheftPreferences.setBatteryLocationActivated(false)
        antiTheftPreferences.setRemoteLocationAllowed(false)
        antiTheftPreferences.setSimCardLocationActivated(false)
        showLocationPermissionSnackBar()
        presenter.sendSettings(
            securePreferences.getRemoteAccessKey(),
            mobileSecurityCenterHandler.getSettings()
        )
    }

    private fun showLocationPermissionSnackBar() {
        locationPermissionSnackbar?.show()
    }

    /**
     * API 31 and newer ask for precise location, older versions for always-on location. Shown for
     * 8000 ms, the action opens this app's system details page.
     */
    private fun getLocationPermissionSnackBar(): Snackbar {
        val locationPermissionString: String = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                getString(R.string.msec_permission_for_precise_location)
            }

            else -> {
                getString(R.string.msec_permission_for_location_always)
            }
        }

        // A max inline action width of 1 pushes the action below the message. The message text
        // view is then allowed up to 5 lines.
        return Snackbar.make(requireView(), locationPermissionString, 8000)
            .setAction(
                getString(R.string.snackbar_location_permission)
            ) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireActivity().packageName, null)
                    )
                )
            }
            .setMaxInlineActionWidth(1)
            .also { it.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5 }
    }

    /**
     * Dismisses the permission snackbar if it is still visible when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (locationPermissionSnackbar?.isShown == true) {
            locationPermissionSnackbar?.dismiss()
        }
    }

    /**
     * Without network access a snackbar is shown. With network access, registration starts only
     * when both the calculated GUID and the push token are present; otherwise the tap has no
     * visible effect.
     */
    private fun connectButtonListener() {
        msecLoginViewBinding?.btnConnect?.setOnClickListener {
            if (NetworkHandler().isNetworkConnectionActive(requireContext())) {
                val deviceName: String =
                    msecLoginViewBinding?.editTextDeviceName?.text.toString()
                securePreferences.setDeviceName(deviceName)
                // The device name is saved before these reads whether or not registration then
                // proceeds.
                val calculatedGuid = securePreferences.getCalculatedGuid()
                val firebaseToken = securePreferences.getFirebaseToken()
                val language = Locale.getDefault().language

                // Sends the GUID, chosen name, token and the default locale's language code (for
                // example "de") with the host's Basic auth header.
                if (!calculatedGuid.isNullOrEmpty() && firebaseToken.isNotEmpty()) {
                    val request: RegisterLicenseRequest = RegisterLicenseRequest(
                        calculatedGuid,
                        deviceName,
                        firebaseToken,
                        language
                    )
                    presenter.registerByLicense(
                        mobileSecurityCenterHandler.getBase64Header(),
                        request
                    )
                    // The spinner is turned off again by showConnectionErrorSnackbar or
                    // showConnectionView.
                    showProgressCircle(true)
                }
            } else {
                showSnackbar(R.string.msec_no_internet_snackbar)
            }
        }
    }

    /**
     * Posts to the main thread so presenter callbacks from background threads can toggle the
     * spinner.
     */
    private fun showProgressCircle(toShow: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            applyProgressCircle(toShow)
        }
    }

    /**
     * The disconnect dialog gets the presenter and the stored access key. Without network, only a
     * snackbar appears.
     */
    private fun unregisterClientButtonListener() {
        msecFeatureViewBinding?.buttonDisconnectMobileSecurityCenter?.setOnClickListener {
            if (NetworkHandler().isNetworkConnectionActive(requireContext())) {
                DisconnectDialog(presenter).showDisconnectDialog(
                    requireContext(),
                    securePreferences.getRemoteAccessKey()
                )
            } else {
                showSnackbar(R.string.msec_no_internet_snackbar)
            }
        }
    }

    /**
     * Only the connection flag key matters. Losing the connection re-syncs the switches and falls
     * back to the connection form. A null key compares false through Kotlin's nullable equals.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key.equals(requireContext().getString(R.string.preference_is_device_connected))) {
            handleFeatureSwitchesUpdate(
                LockScreen.isDeviceLockScreenSecure(requireContext()),
                permissionHandler.isDeviceAdminEnabled(requireContext(), componentName),
                antiTheftPreferences.isDeviceConnectedToRemoteService()
            )
            if (!antiTheftPreferences.isDeviceConnectedToRemoteService()) {
                showConnectionView(false)
            }
        }
        // Logs on every preference change, whichever key changed.
        Log.debug(
            Flow.PREFERENCES,
            AntiTheftFragment::class.java,
            "SIM Card protection active: ${antiTheftPreferences.isSimCardProtectionActivated()}// " +
                    "Device Admin granted: ${antiTheftPreferences.isDeviceAdminGranted()}",
        )
    }

    /**
     * Shows the text with the optional suffix appended on the main thread. It does nothing when
     * the view is already gone.
     */
    private fun showSnackbar(@StringRes stringRes: Int, additionalText: String = "") {
        CoroutineScope(Dispatchers.Main).launch {
            view?.let { view ->
                Snackbar.make(view, getString(stringRes) + additionalText, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Factory for creating the fragment without arguments.
     */
    companion object {
        fun newInstance() = AntiTheftFragment()
    }
}
