/*
 * Runs the first-start onboarding as an AppIntro wizard: five feature slides, then an optional
 * notification-permission slide on Android 13 and later, then the setup slide. onCreate adds the
 * slides in that order. Whether the notification slide was added is saved in the instance state,
 * so a recreated activity rebuilds the same slide list. When Done is pressed, the same setup
 * fragment instance is asked whether file access is still needed. If so, the file-access screen is
 * started; otherwise the first-start flag is cleared and the root screen opens.
 */
package de.melteza.mobilesecurity.launcher.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType

import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.launcher.onboarding.fileaccess.FileAccessActivity
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class OnboardingActivity : AppIntro() {
    /**
     * Field-injected by inject() in onCreate and read only in finishActivity, where the
     * first-start flag is cleared.
     */
    @Inject
    lateinit var corePreferences: CorePreferences

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores hasNotificationPermissionPage and
         * onCreate reads it back.
         */
        private const val SHOW_NOTIFICATION_PAGE = "KEY_SHOW_NOTIFICATION_PAGE"
    }

    /**
     * True once the notification slide has been added. It is restored from the bundle, so the
     * slide survives recreation even after the permission has since been granted.
     */
    private var hasNotificationPermissionPage = false
    /**
     * Lazy, so the slide added in onCreate and the fragment queried in onDonePressed are the same
     * object.
     */
    private val setupFragment by lazy { SetupFragment.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so corePreferences is set before the superclass setup and
        // any later code in this class.
        inject()
        super.onCreate(savedInstanceState)

        // On first creation the flag stays false, and only the permission check below decides
        // whether the notification slide appears.
        if (savedInstanceState != null) {
            hasNotificationPermissionPage = savedInstanceState.getBoolean(SHOW_NOTIFICATION_PAGE)
        }

        // Onboarding slides
        val sdkVersion = Build.VERSION.SDK_INT
        // Devices at or below API 27 (O_MR1) get the _low drawables. For example, API 26 picks
        // onboarding_dashboard_low while API 28 picks onboarding_dashboard; the same choice
        // repeats for each feature slide.
        val onBoardingFragmentAppScan =
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_app_scan_title),
                description = getString(R.string.onboarding_app_scan_description),
                imageDrawable = if (sdkVersion <= Build.VERSION_CODES.O_MR1) R.drawable.onboarding_dashboard_low else R.drawable.onboarding_dashboard,
                backgroundColor = R.color.onboarding_background,
                titleColor = R.color.onboarding_text_color_title,
                descriptionColor = R.color.onboarding_text_color_description,
                titleTypefaceFontRes = getGdataFont(),
                descriptionTypefaceFontRes = getGdataFont(),
            ).apply {
                // Applied only once the slide is resumed, through the extension in
                // OnboardingActivityKt, because the slide's views do not exist yet at this point.
                setContentDescription(R.string.accessibility_onboarding_dashboard_content_description)
            }
        addSlide(onBoardingFragmentAppScan)

        val onBoardingFragmentScanSettings =
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_scan_settings_title),
                description = getString(R.string.onboarding_scan_settings_description),
                imageDrawable = if (sdkVersion <= Build.VERSION_CODES.O_MR1) R.drawable.onboarding_scan_settings_low else R.drawable.onboarding_scan_settings,
                backgroundColor = R.color.onboarding_background,
                titleColor = R.color.onboarding_text_color_title,
                descriptionColor = R.color.onboarding_text_color_description,
                titleTypefaceFontRes = getGdataFont(),
                descriptionTypefaceFontRes = getGdataFont(),
            ).apply {
                setContentDescription(R.string.accessibility_onboarding_scan_content_description)
            }
        addSlide(onBoardingFragmentScanSettings)

        val onBoardingFragmentAntiTheft =
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_anti_theft_title),
                description = getString(R.string.onboarding_anti_theft_description),
                imageDrawable = if (sdkVersion <= Build.VERSION_CODES.O_MR1) R.drawable.onboarding_antitheft_low else R.drawable.onboarding_antitheft,
                backgroundColor = R.color.onboarding_background,
                titleColor = R.color.onboarding_text_color_title,
                descriptionColor = R.color.onboarding_text_color_description,
                titleTypefaceFontRes = getGdataFont(),
                descriptionTypefaceFontRes = getGdataFont(),
            ).apply {
                setContentDescription(R.string.accessibility_onboarding_antitheft_content_description)
            }
        addSlide(onBoardingFragmentAntiTheft)

        val onBoardingFragmentWebProtection =
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_web_protection_title),
                description = getString(R.string.onboarding_web_protection_description),
                imageDrawable = if (sdkVersion <= Build.VERSION_CODES.O_MR1) R.drawable.onboarding_webprotection_low else R.drawable.onboarding_webprotection,
                backgroundColor = R.color.onboarding_background,
                titleColor = R.color.onboarding_text_color_title,
                descriptionColor = R.color.onboarding_text_color_description,
                titleTypefaceFontRes = getGdataFont(),
                descriptionTypefaceFontRes = getGdataFont(),
            ).apply {
                setContentDescription(R.string.accessibility_onboarding_webprotection_content_description)
            }
        addSlide(onBoardingFragmentWebProtection)

        val onBoardingFragmentAppControl =
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_app_control_title),
                description = getString(R.string.onboarding_app_control_description),
                imageDrawable = if (sdkVersion <= Build.VERSION_CODES.O_MR1) R.drawable.onboarding_appcontrol_low else R.drawable.onboarding_appcontrol,
                backgroundColor = R.color.onboarding_background,
                titleColor = R.color.onboarding_text_color_title,
                descriptionColor = R.color.onboarding_text_color_description,
                titleTypefaceFontRes = getGdataFont(),
                descriptionTypefaceFontRes = getGdataFont(),
            ).apply {
                setContentDescription(R.string.accessibility_onboarding_appcontrol_content_description)
            }
        addSlide(onBoardingFragmentAppControl)

        // The slide is shown only on API 33 (TIRAMISU) and later, where POST_NOTIFICATIONS is a
        // runtime permission. On those versions it appears when the permission is not yet granted
        // or when the slide was already shown before recreation. Without the second case, a
        // rebuild after the user granted the permission would drop the slide and change the slide
        // count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            (
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED || hasNotificationPermissionPage
            )
        ) {
            hasNotificationPermissionPage = true
            // Ties the request to slide 6, which is this slide because the five feature slides
            // precede it; inserting or removing earlier slides shifts that number. The false flag
            // makes the permission optional for moving on.
            askForPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 6, false)
            val onBoardingFragmentNotification =
                AppIntroFragment.createInstance(
                    title = getString(R.string.onboarding_notification_permission_title),
                    description = getString(R.string.onboarding_notification_permission_description),
                    imageDrawable = R.drawable.onboarding_notification,
                    backgroundColor = R.color.onboarding_background,
                    titleColor = R.color.onboarding_text_color_title,
                    descriptionColor = R.color.onboarding_text_color_description,
                    titleTypefaceFontRes = getGdataFont(),
                    descriptionTypefaceFontRes = getGdataFont(),
                ).apply {
                    setContentDescription(R.string.accessibility_onboarding_notifications_content_description)
                }
            addSlide(onBoardingFragmentNotification)
        }
        // Setup is always the last slide, whether five or six slides precede it.
        addSlide(setupFragment)

        setIndicatorColor(
            selectedIndicatorColor = ContextCompat.getColor(this, R.color.onboarding_indicator),
            unselectedIndicatorColor =
                ContextCompat.getColor(
                    this,
                    R.color.onboarding_indicator_unselected,
                ),
        )

        setIndicatorEnabled(true)
        // Also reapplied in onResume.
        setImmersiveMode()
        setTransformer(AppIntroPageTransformerType.Parallax())
        setWizardMode(true)
        setDoneText(R.string._done)

        setColorDoneText(ContextCompat.getColor(this, R.color.onboarding_textbutton_text))
        setNextArrowColor(ContextCompat.getColor(this, R.color.onboarding_textbutton_text))
        setBackArrowColor(ContextCompat.getColor(this, R.color.onboarding_textbutton_text))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the flag keeps the slide count stable across recreation, and the fixed slide
        // number passed to askForPermissions depends on that count.
        outState.putBoolean(SHOW_NOTIFICATION_PAGE, hasNotificationPermissionPage)
    }

    override fun onResume() {
        super.onResume()
        // Immersive mode is reapplied each time the activity returns to the foreground, for
        // example after coming back from another screen.
        setImmersiveMode()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        val permissionHandler = PermissionHandler()
        // The file-access screen is opened only when file access is both missing and reported as
        // required by the setup fragment; in every other case onboarding ends here.
        if (!permissionHandler.checkPermissionGranted(
                applicationContext,
                FileAccessRequest(),
            ) &&
            setupFragment.requiresFilePermission()
        ) {
            // This branch neither finishes this activity nor clears the first-start flag.
            setupFragment.onContinueClicked()
            val fileAccessIntent = Intent(applicationContext, FileAccessActivity::class.java)
            this.startActivity(fileAccessIntent)
        } else {
            finishActivity()
        }
    }

    private fun finishActivity() {
        // Marks the first start as done before opening the root screen and closing onboarding.
        corePreferences.setFirstAppStart(false)
        startActivity(Intent(this, RootActivity::class.java))
        finish()
    }

    /**
     * Every slide title and description uses this one font resource.
     */
    private fun getGdataFont(): Int = R.font.source_sans_pro_regular
}
