/*
 * Covers the screen with a blocking overlay that names a protected app and shows its icon, while
 * running as a foreground service. onCreate inflates the overlay and attaches it to the window
 * manager before any onStartCommand, so the lateinit views already exist when setAppNameAndIcon
 * writes to them. The close button and removeOverdrawScreen both go through removeBlockScreen. It
 * clears the running flag shared through LockScreenCoordinator and stops the service after a
 * delay, and onDestroy then detaches the overlay. Unless the blocked package is this app itself,
 * it also launches BlockScreenActivity in a fresh task.
 */
package de.melteza.blockscreen

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.lockscreen.LockScreenViewHelper
import de.melteza.lockscreen.OverdrawScreenService
import de.melteza.lockscreen.notification.ProtectionNotification
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

@StabilityInferred(parameters = 0)
class BlockScreenService :
    Service(),
    OverdrawScreenService {
    /**
     * The view fields are assigned in getView during onCreate. packageToStart is assigned in each
     * onStartCommand.
     */
    private lateinit var buttonCloseAppLockScreen: MaterialButton
    private lateinit var layoutInflater: LayoutInflater
    private lateinit var packageToStart: String
    private lateinit var textViewAppName: TextView
    private lateinit var textViewMSAName: TextView
    private lateinit var view: View
    private lateinit var windowManager: WindowManager
    private lateinit var imageViewAppIcon: ImageView

    override fun onCreate() {
        super.onCreate()

        layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // getView must run here, before any onStartCommand, because setAppNameAndIcon writes to
        // the text and image fields it assigns.
        windowManager.addView(getView(), getLayoutParams())
        LockScreenCoordinator.isBlockScreenRunning.set(true)
        Log.debug(Flow.APP_CONTROL, BlockScreenService::class.java, "onCreate: view created")
    }

    private fun getView(): View {
        Log.debug(
            Flow.APP_CONTROL,
            BlockScreenService::class.java,
            "Creating block screen root view.",
        )
        // The layout is inflated into this root, and View.inflate with a non-null root returns
        // that root. So view is the helper's root view, and the lookups below search through it.
        val blockedRootView = LockScreenViewHelper.getBlockedRootView(applicationContext, this)

        view =
            View.inflate(
                ContextThemeWrapper(layoutInflater.context, R.style.AppTheme),
                R.layout.blockscreen_overlay,
                blockedRootView,
            )

        // Keep the overlay focused so it cannot be bypassed.
        view.onFocusChangeListener =
            View.OnFocusChangeListener { focusedView, hasFocus: Boolean ->
                if (!hasFocus) {
                    // Calling both requests takes focus back whether or not the device is in touch
                    // mode.
                    focusedView.requestFocusFromTouch()
                    focusedView.requestFocus()
                }
            }

        // Each lookup uses !!, so onCreate throws if the layout lacks any of these ids.
        textViewAppName = view.findViewById<TextView>(R.id.text_view_block_screen_description)!!
        textViewMSAName = view.findViewById<TextView>(R.id.text_view_block_screen_title)!!
        imageViewAppIcon = view.findViewById<ImageView>(R.id.image_view_block_screen_app_icon)!!
        buttonCloseAppLockScreen = view.findViewById<MaterialButton>(R.id.button_close_app_block_screen)!!
        buttonCloseAppLockScreen.setOnClickListener {
            // The overlay stays up for the 500 ms stop delay while the home screen starts below
            // it.
            removeBlockScreen()
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context and not from an activity.
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
        }
        return view
    }

    override fun removeOverdrawScreen() {
        removeBlockScreen()
    }

    private fun getLayoutParams(): WindowManager.LayoutParams {
        val layoutParams =
            WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, TYPE_APPLICATION_OVERLAY is the overlay type apps may use,
                    // so TYPE_SYSTEM_ALERT is kept only for older releases.
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                },
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT,
            )

        // Portrait orientation is requested while the overlay is shown, with the window pinned to
        // the top-left corner at offset 0,0.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.x = 0
        layoutParams.y = 0
        return layoutParams
    }

    private fun removeBlockScreen() {
        // The flag is cleared at once, so other code sees the block screen as gone before the
        // delayed stop runs. The view is only removed when stopSelf leads to onDestroy.
        LockScreenCoordinator.isBlockScreenRunning.set(false)
        Handler(Looper.getMainLooper()).postDelayed({
            Log.debug(Flow.APP_CONTROL, BlockScreenService::class.java, "Stopping block screen service.")
            stopSelf()
        }, 500L)
    }

    /**
     * The returned Binder exposes no interface, so bound clients get nothing to call.
     */
    override fun onBind(intent: Intent?): IBinder? = Binder()

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // A missing extra, such as on a START_STICKY restart with a null intent, becomes an empty
        // string that is still passed to the label and icon lookup.
        packageToStart = intent?.getStringExtra("PACKAGE_NAME") ?: ""
        val applicationName = setAppNameAndIcon(applicationContext, packageToStart)
        val notification =
            ProtectionNotification(this).getNotification(
                this,
                String.format(getString(R.string.blockscreen_notification_title), AppControlPreferences(applicationContext).getAppName()),
                getString(R.string.blockscreen_notification_description) + " " + applicationName,
                R.drawable.ic_app_lock,
            )

        // When the blocked package is this app, only the overlay is shown, without the separate
        // activity.
        if (packageToStart != applicationContext.packageName) {
            startBlockScreenActivity()
        }

        if (SDK_INT >= VERSION_CODES.O) {
            // Notification id 1 is reused on every start, so repeated starts update the same
            // notification.
            startForeground(1, notification)
        }
        return START_STICKY
    }

    private fun setAppNameAndIcon(
        context: Context,
        packageName: String,
    ): String {
        val androidPackageManager = AndroidPackageManager(context.packageManager)

        // The defaults remain when the lookup throws NameNotFoundException. If the label is found
        // but the icon lookup throws, the real label is kept next to the default icon.
        var applicationLabel: String = context.getString(R.string.block_screen_default_app_name)
        var icon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_app_lock)

        try {
            applicationLabel = androidPackageManager.getApplicationLabel(packageName)
            icon = androidPackageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.error(
                Flow.APP_CONTROL,
                BlockScreenService::class.java,
                "Could not find icon or app name for protected app.",
                e,
            )
        }

        // The description template receives two arguments: the blocked app's label and the name
        // from AppControlPreferences.
        textViewAppName.text =
            String.format(
                getString(R.string.block_screen_description_text),
                applicationLabel,
                AppControlPreferences(applicationContext).getAppName(),
            )
        textViewMSAName.text = AppControlPreferences(applicationContext).getAppName()
        imageViewAppIcon.setImageDrawable(icon)
        imageViewAppIcon.contentDescription =
            getString(R.string.blocked_app_logo_description, applicationLabel)

        // The label is returned so onStartCommand can append it to the notification text.
        return applicationLabel
    }

    private fun startBlockScreenActivity() {
        val intent =
            Intent(applicationContext, BlockScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
    }

    override fun onDestroy() {
        // The view is removed synchronously, before super.onDestroy, so the overlay does not
        // outlive the service.
        windowManager.removeViewImmediate(view)
        super.onDestroy()
    }
}
