/*
 * Shows a full-screen PIN overlay in front of a protected app and opens that app only after the
 * PIN is entered correctly. onCreate builds the overlay and adds it to the WindowManager.
 * onStartCommand then reads the target package, fills in its name and icon, and posts the
 * foreground notification, so onCreate must run first because those views are bound in getView.
 * The on-screen keypad appends digits to the PIN field, enter compares them with the stored PIN,
 * and a wrong PIN locks the pad for three seconds. Every exit goes through removeLockScreen, which
 * clears the shared LockScreenCoordinator flag, may count one unauthorized access, and stops the
 * service, whose onDestroy removes the overlay.
 */
package de.melteza.lockscreen

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.biometric.BiometricManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.biometrics.BiometricsActivity
import de.melteza.lockscreen.notification.ProtectionNotification
import de.melteza.lockscreen.passwordrecovery.PasswordRecoveryActivity
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.protection.database.b2c.AppControlDatabase

import kotlinx.coroutines.runBlocking

@StabilityInferred(parameters = 0)
class LockScreenService : Service(),
    OverdrawScreenService {

    /**
     * Returned by onBind, so bound clients receive only a plain Binder tied to this instance.
     */
    private val binder = LockScreenServiceBinder(this)
    private lateinit var layoutInflater: LayoutInflater
    private lateinit var windowManager: WindowManager
    /**
     * Root of the overlay currently attached to the WindowManager; onConfigurationChanged replaces
     * it and onDestroy removes whichever one is current.
     */
    private lateinit var view: View
    private lateinit var securePreferences: SecurePreferences
    private lateinit var appControlPreferences: AppControlPreferences
    private lateinit var pinEditText: EditText
    /**
     * Filled from the PACKAGE_NAME extra in onStartCommand, or empty when that extra is missing;
     * unlock, recovery and biometrics all pass it on.
     */
    lateinit var packageToStart: String

    /**
     * True during the three-second lockout after a wrong PIN; only pressedButton checks it, so
     * digits typed in that window are dropped.
     */
    private var pinPadDisabled: Boolean = false

    /**
     * Makes sure each service instance counts at most one unauthorized access, even if
     * removeLockScreen runs more than once with counting on.
     */
    private var isNavigationButtonAlreadyPressed = false

    private lateinit var textViewAppName: TextView
    private lateinit var imageViewAppIcon: ImageView

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        appControlPreferences = AppControlPreferences(applicationContext)
        securePreferences = SecurePreferences.getInstance(applicationContext)

        layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // The overlay exists before any start command arrives, which lets onStartCommand write
        // into textViewAppName and imageViewAppIcon safely.
        windowManager.addView(getView(), getLayoutParams())
        LockScreenCoordinator.isLockScreenRunning.set(true)
        Log.debug(
            Flow.APP_CONTROL,
            LockScreenService::class.java,
            "onCreate: view created"
        )
    }

    private fun getView() : View {
        Log.debug(
            Flow.APP_CONTROL,
            LockScreenService::class.java,
            "Creating lockscreen root view."
        )

        // View.inflate with a root attaches the layout to that root and returns the root, so view
        // ends up being the helper's blocked root view.
        val lockScreenRootView = LockScreenViewHelper.getBlockedRootView(applicationContext, this)

        view = View.inflate(
            ContextThemeWrapper(layoutInflater.context, R.style.AppTheme),
            R.layout.lockscreen_overlay,
            lockScreenRootView
        )

        // Takes focus back whenever the overlay loses it, so key input stays on the lock screen.
        view.setOnFocusChangeListener { view, focus ->
            if (!focus) {
                view.requestFocusFromTouch()
                view.requestFocus()
            }
        }

        pinEditText = view.findViewById<EditText>(R.id.edit_text_lock_screen_pin)!!
        // Stops the soft keyboard from opening, so digits can only come from the on-screen pad.
        pinEditText.showSoftInputOnFocus = false

        addPadListener(view)
        initBiometricsButton(view)

        textViewAppName = view.findViewById<TextView>(R.id.text_view_app_name)!!
        imageViewAppIcon = view.findViewById<ImageView>(R.id.image_view_app_icon)!!
        return view
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a sticky restart the intent can be null, which leaves the package empty; with an
        // empty package, unlockApp launches nothing.
        packageToStart = intent?.getStringExtra("PACKAGE_NAME") ?: ""

        // Also saves the package into preferences as the protected package name, and returns the
        // label used in the notification text.
        val appName = setAppNameAndIcon(applicationContext, packageToStart)

        val protectionNotification = ProtectionNotification(this)

        val notificationTitle =
            String.format(getString(R.string.lockscreen_notification_title), appControlPreferences.getAppName())
        val notificationText = getString(R.string.lockscreen_notification_description) + " $appName"
        val notification =
            protectionNotification.getNotification(
                this@LockScreenService,
                notificationTitle,
                notificationText,
                R.drawable.ic_app_lock
            )
        // the lock screen activity is not started when the protected package is this app itself
        if (packageToStart != applicationContext.packageName) {
            startLockScreenActivity()
        }

        // The notification is always built, but below Android O the service never becomes
        // foreground and the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, notification)
        }
        // START_STICKY lets the system recreate the service with a null intent, which is why the
        // package name falls back to an empty string.
        return START_STICKY
    }

    private fun startLockScreenActivity() {
        // NEW_TASK is required when starting an activity from a service context; CLEAR_TASK
        // together with it replaces any existing task of that activity.
        val intent = Intent(
            applicationContext,
            LockScreenActivity::class.java
        )
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        applicationContext.startActivity(intent)
    }

    /**
     * Starts from the defaults "App" and the lock icon. If the label lookup works but the icon
     * lookup throws, the real label is kept with the default icon; for an unknown or empty package
     * the text becomes "App" followed by the suffix string.
     */
    private fun setAppNameAndIcon(context: Context, packageName: String): String {
        appControlPreferences.setProtectedPackageName(packageName)
        val packageManager = context.packageManager

        val appPackageManager = AndroidPackageManager(packageManager)

        var appName = "App"

        var appIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_app_lock)
        try {
            appName = appPackageManager.getApplicationLabel(packageName)
            appIcon = appPackageManager.getApplicationIcon(packageName)
        } catch (exception: PackageManager.NameNotFoundException) {
            Log.error(
                Flow.APP_CONTROL,
                LockScreenService::class.java,
                "Could not find icon or app name for protected app."
            )
            // use default icon
        }

        // The suffix resource is appended directly, so any spacing must be part of the resource
        // text.
        textViewAppName.text = appName + context.resources.getString(R.string.protected_by_gdata)
        imageViewAppIcon.setImageDrawable(appIcon)

        return appName
    }

    /**
     * Rebuilds the overlay on configuration changes such as rotation. The old view is removed
     * immediately first, so two overlays never stack. The fresh inflate loses any digits already
     * typed, and name and icon are filled in again from packageToStart.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        windowManager.removeViewImmediate(view)
        view = getView()
        textViewAppName = view.findViewById<TextView>(R.id.text_view_app_name)!!
        imageViewAppIcon = view.findViewById<ImageView>(R.id.image_view_app_icon)!!

        setAppNameAndIcon(applicationContext, packageToStart)

        addPadListener(view)
        initBiometricsButton(view)
        windowManager.addView(view, getLayoutParams())
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The button is shown only when biometrics are enabled in preferences and the device can
     * authenticate, otherwise it is GONE. A click disables the button before opening the dialog,
     * so a second tap cannot start it again.
     */
    private fun initBiometricsButton(view: View?) {
        val biometricsButton: AppCompatImageButton? =
            view?.findViewById(R.id.image_button_biometric)
        if (appControlPreferences.isBiometricsEnabled() && isBiometricsEnrolled()) {
            biometricsButton?.visibility = View.VISIBLE
            biometricsButton?.setOnClickListener {
                biometricsButton.isEnabled = false
                showBiometricsDialog()
            }
        } else {
            biometricsButton?.visibility = View.GONE
        }
    }

    /**
     * Any status other than BIOMETRIC_SUCCESS, for example nothing enrolled or no hardware,
     * returns false and hides the button.
     */
    private fun isBiometricsEnrolled(): Boolean {
        val biometricManager = BiometricManager.from(this)
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
                BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Each listener captures the view passed in, so after a rebuild the new overlay must get its
     * own listeners, as onConfigurationChanged does.
     */
    private fun addPadListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.button_1)
            ?.setOnClickListener { pressedButton(view, "1") }
        view?.findViewById<MaterialButton>(R.id.button_2)
            ?.setOnClickListener { pressedButton(view, "2") }
        view?.findViewById<MaterialButton>(R.id.button_3)
            ?.setOnClickListener { pressedButton(view, "3") }
        view?.findViewById<MaterialButton>(R.id.button_4)
            ?.setOnClickListener { pressedButton(view, "4") }
        view?.findViewById<MaterialButton>(R.id.button_5)
            ?.setOnClickListener { pressedButton(view, "5") }
        view?.findViewById<MaterialButton>(R.id.button_6)
            ?.setOnClickListener { pressedButton(view, "6") }
        view?.findViewById<MaterialButton>(R.id.button_7)
            ?.setOnClickListener { pressedButton(view, "7") }
        view?.findViewById<MaterialButton>(R.id.button_8)
            ?.setOnClickListener { pressedButton(view, "8") }
        view?.findViewById<MaterialButton>(R.id.button_9)
            ?.setOnClickListener { pressedButton(view, "9") }
        view?.findViewById<MaterialButton>(R.id.button_0)
            ?.setOnClickListener { pressedButton(view, "0") }
        view?.findViewById<MaterialButton>(R.id.button_enter)
            ?.setOnClickListener { checkEnteredPin(view) }
        view?.findViewById<MaterialButton>(R.id.button_forgot_password)
            ?.setOnClickListener { showSecurityQuestionDialog() }
    }

    /**
     * Uses the default argument, so leaving through password recovery counts as one unauthorized
     * access. The recovery screen opens 300 ms later and gets the protected package name.
     */
    private fun showSecurityQuestionDialog() {
        removeLockScreen()
        LockScreenCoordinator.isRecoveryRunning.set(true)
        // start the password recovery screen after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            val intent =
                Intent(applicationContext, PasswordRecoveryActivity::class.java)
            intent.putExtra("EXTRA_KEY_PACKAGE_NAME", packageToStart)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(intent)
        }, 300)
    }

    /**
     * Sets the recovery flag, schedules BiometricsActivity to start 300 ms later, and removes the
     * overlay right away without counting an unauthorized access.
     */
    private fun showBiometricsDialog() {
        Log.debug(
            Flow.APP_CONTROL,
            LockScreenService::class.java,
            "Starting to show biometrics dialog."
        )
        LockScreenCoordinator.isRecoveryRunning.set(true)
        Handler(Looper.getMainLooper()).postDelayed({
            val intent =
                Intent(applicationContext, BiometricsActivity::class.java)
            intent.putExtra("package_to_open", packageToStart)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(intent)
        }, 300)

        removeLockScreen(countUnauthorizedAccess = false)
    }

    /**
     * Matches only the exact string; for example typed "1234" against stored "1234" unlocks, while
     * "123" locks the pad, shows the error and clears the field.
     */
    private fun checkEnteredPin(view: View?) {
        val enteredPasswordString: String = pinEditText.text.toString()
        if (enteredPasswordString == securePreferences.getAppLockScreenPin()) {
            unlockApp()
        } else {
            pinPadDisabled = true
            disablePasswordEditTextAfterWrongAttempt(view)
            view?.run {
                findViewById<EditText>(R.id.edit_text_lock_screen_pin)?.text?.clear()
            }
        }
    }

    private fun unlockApp() {
        val appControlDatabase = AppControlDatabase.getInstance(applicationContext)
        // Blocks the calling thread until the unlock is written, so the record is stored before
        // the target app is launched.
        runBlocking {
            appControlDatabase.protectedAppsDao()
                .updateProtectedAppUnlock(packageToStart)
        }
        // Launches nothing for an empty package or for this app itself. getLaunchIntentForPackage
        // returns null for packages without a launcher entry, in which case only the overlay is
        // removed.
        if (packageToStart.isNotEmpty() && packageToStart != applicationContext.packageName) {
            val packageManager = applicationContext.packageManager
            val intent = packageManager.getLaunchIntentForPackage(packageToStart)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent?.let { startActivity(it) }
        }

        // A correct PIN is never counted as an unauthorized access.
        removeLockScreen(countUnauthorizedAccess = false)
    }

    /**
     * During the 3000 ms lockout the digits, enter, forgot-password and the field are all disabled
     * and the error text is shown; the delayed task then turns them back on and clears the error.
     */
    private fun disablePasswordEditTextAfterWrongAttempt(view: View?) {
        val editText: EditText? = view?.findViewById(R.id.edit_text_lock_screen_pin)
        setNumberPadEnabled(view, false)
        editText?.isEnabled = false
        val textInputLayout: TextInputLayout? =
            view?.findViewById(R.id.text_input_layout_lock_screen_pin)
        textInputLayout?.error = getString(R.string.lock_screen_error_message)
        Handler(Looper.getMainLooper()).postDelayed({
            setNumberPadEnabled(view, true)
            pinPadDisabled = false
            editText?.isEnabled = true
            textInputLayout?.isErrorEnabled = false
        }, 3000)
    }

    /**
     * Toggles all twelve pad buttons, including enter and forgot-password.
     */
    private fun setNumberPadEnabled(view: View?, bool: Boolean) {
        view?.findViewById<MaterialButton>(R.id.button_1)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_2)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_3)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_4)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_5)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_6)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_7)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_8)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_9)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_0)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_enter)?.isEnabled = bool
        view?.findViewById<MaterialButton>(R.id.button_forgot_password)?.isEnabled = bool
    }

    /**
     * Appends one digit to the field; while the lockout flag is set, the press does nothing.
     */
    private fun pressedButton(view: View?, digit: String) {
        if (!pinPadDisabled) {
            val editText: EditText? = view?.findViewById(R.id.edit_text_lock_screen_pin)
            editText?.let { editText.text?.append(digit) }
        }
    }

    /**
     * Removal from outside uses the default argument, so it counts as an unauthorized access
     * unless this instance has already counted one.
     */
    override fun removeOverdrawScreen() {
        removeLockScreen()
    }

    /**
     * The running flag is cleared at once, but stopSelf runs 500 ms later; until the service is
     * destroyed, onDestroy has not run and the overlay stays attached.
     */
    private fun removeLockScreen(countUnauthorizedAccess: Boolean = true) {
        LockScreenCoordinator.isLockScreenRunning.set(false)
        if (countUnauthorizedAccess && !isNavigationButtonAlreadyPressed) {
            incrementUnauthorizedAccessAttempt()
            isNavigationButtonAlreadyPressed = true
        }

        // Stop service after lock screen is removed
        Handler(Looper.getMainLooper()).postDelayed({
            Log.debug(
                Flow.APP_CONTROL,
                LockScreenService::class.java,
                "Stopping Lockscreen service."
            )
            stopSelf()
        }, 500)
    }

    /**
     * Reads, increments and writes back, so a stored count of 2 becomes 3, and the new value is
     * logged.
     */
    private fun incrementUnauthorizedAccessAttempt() {
        val attemptCount = appControlPreferences.getUnauthorizedLockScreenAttempts() + 1
        appControlPreferences.setUnauthorizedLockScreenAttempts(attemptCount)
        Log.error(
            Flow.APP_CONTROL,
            LockScreenService::class.java,
            "Unauthorized access detected: $attemptCount"
        )
    }

    /**
     * Keeps a reference to the service but exposes no accessor for it.
     */
    inner class LockScreenServiceBinder(private val lockScreenService: LockScreenService) : Binder()

    /**
     * Uses TYPE_APPLICATION_OVERLAY from Android O and TYPE_SYSTEM_ALERT below it. The window is
     * full-screen, dims what is behind it, follows the sensor orientation and sits at the top-left
     * origin; without FLAG_NOT_FOCUSABLE it takes focus and input.
     */
    private fun getLayoutParams(): WindowManager.LayoutParams {
        val layoutFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            layoutFlag,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.screenOrientation = SCREEN_ORIENTATION_SENSOR

        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0

        return layoutParams
    }

    /**
     * Removes the view attached at that moment, either the one from onCreate or the latest
     * rebuild.
     */
    override fun onDestroy() {
        windowManager.removeViewImmediate(view)
        super.onDestroy()
    }

    companion object
}
