/*
 * Starts and wires up the Android application process. At startup it configures logging, Firebase,
 * crash reporting, the update-manager module, an antivirus engine (on an IO coroutine), feature
 * toggles and, for business flavors only, a periodic watchdog worker. It also registers itself for
 * activity lifecycle callbacks. When any activity resumes, it stops the alarm service and re-reads
 * the logging settings. Unless that activity is the web protection interruption dialog, it also
 * looks up this app's own package in the consumer or managed protection database on an IO thread.
 * Then, on the main thread, it decides whether to show a lock screen or a block screen.
 */
package de.melteza.mobilesecurity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import de.melteza.AppControlPreferences
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.json.InitConfig
import de.melteza.lockdetection.AppControlUsageStatisticsHandler
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.mobile.debug.DebugFile
import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobile.modularlog.core.LogManager
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.crashreporting.SentryInteractor
import de.melteza.mobilesecurity.di.modules.DaggerAppComponent
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.information.InformationPreferences
import de.melteza.mobilesecurity.information.advancedlogging.AdvancedLogOptions
import de.melteza.mobilesecurity.log.LogConfigurator
import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan
import de.melteza.mobilesecurity.submodulesupport.ModulePreferences
import de.melteza.mobilesecurity.submodulesupport.SubmoduleUtils
import de.melteza.mobilesecurity2.R
import de.melteza.protection.database.b2b.ManagedAppControlDatabase
import de.melteza.protection.database.b2b.entities.ManagedProtectedApp
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp
import de.melteza.um.Module
import de.melteza.webprotection.featureinit.WebProtectionFeatureInitializer
import de.melteza.webprotection.featureinit.WebProtectionInitParams
import de.melteza.webprotection.protection.service.InterruptionDialogActivity

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Of the activity callbacks, only onActivityResumed does any work; the others are empty.
 */
open class App : DaggerApplication(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Every injected field is assigned by component.inject in applicationInjector, so reading one
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var sideLoadScan: SideLoadScan

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var featureToggleInteractor: FeatureToggleInteractor

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var sentryInteractor: SentryInteractor

    /**
     * Created on the first lock or block screen request, which always comes from a Main-dispatcher
     * coroutine.
     */
    private val protectionHandler by lazy {
        ProtectionHandler()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context that super.attachBaseContext has just set, so
        // the order matters.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // DaggerApplication runs injection inside super.onCreate, so this call must stay first;
        // the steps below read the injected fields.
        super.onCreate()

        // Logging is configured before the other init steps so that they log with the chosen
        // settings.
        initLogging()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(this)
        // FirebaseMessaging.getInstance in persistFireBaseToken needs the default FirebaseApp, so
        // this must run before it.
        initFireBase()
        initUpdateManagerModule()
        initCrashReporting()
        initScanModule()
        initFeatures()
        persistFireBaseToken()
        initAppPreferences()
        restartWatchDogWorker()

        val queryInitializer = WebProtectionFeatureInitializer(
            applicationContext
        )
        // The same "download" literal is passed to every FlavorDecider call and stored by
        // setAppFlavor.
        val isPlayStore = FlavorDecider.isPlayStoreManaged("download")
        queryInitializer.initialize(
            WebProtectionInitParams(
                isPlayStore
            )
        )
    }

    private fun initAppPreferences() {
        corePreferences.setAppName(getString(R.string._app_name))
    }

    private fun restartWatchDogWorker() {
        // Non-business flavors never enqueue the watchdog.
        if (!FlavorDecider.isBusiness("download")) return

        // Fifteen minutes is the smallest period WorkManager accepts, and the worker only runs
        // while a network is connected.
        val watchDog = PeriodicWorkRequest.Builder(WatchDogWorker::class.java, 15, TimeUnit.MINUTES)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // With UPDATE, an existing work item under this name keeps its schedule and only gets the
        // new spec, so a restart of the process does not re-queue it from scratch.
        workManager.enqueueUniquePeriodicWork(
            "WATCH_DOG_WORKER",
            ExistingPeriodicWorkPolicy.UPDATE,
            watchDog
        )
    }

    private fun initCrashReporting() {
        sentryInteractor.initSentry(applicationContext)
    }

    private fun initFireBase() {
        FirebaseApp.initializeApp(applicationContext)
    }

    private fun initLogging() {
        // initializes the logger with the correct configuration
        val logInformationPreferences = InformationPreferences(applicationContext)

        // Logging is on if any one of the three sources says so; because of short-circuiting, the
        // debug package and debug file are only checked when the preference is off.
        val isLogging = (logInformationPreferences.isLoggingEnabled()
                || DebugPackage.create(applicationContext).isInstalled()
                || DebugFile.create(applicationContext).exists())

        // onActivityResumed calls this again, so a changed logging preference takes effect on the
        // next activity resume.
        LogManager.init(
            LogConfigurator.createLogConfiguration(
                isLogging,
                AdvancedLogOptions.getLogFile(applicationContext)
            )
        )
    }

    private fun initUpdateManagerModule() {
        Module.attachPreferences(ModulePreferences(applicationContext))
        SubmoduleUtils.setUpUpdateManagerEventListener()
        initGoogleFreemiumOemPreference()
        corePreferences.setAppFlavor("download")
    }

    private fun initScanModule() {
        // The scope is created ad hoc and never cancelled, and the engine init runs alongside the
        // rest of onCreate, so the engine may not be ready when onCreate returns.
        CoroutineScope(Dispatchers.IO).launch {
            //Init AV module
            val ikaDBPath = (baseContext.filesDir.toString() + "/IKA.vdb")

            //Create IkarusWrapper InitConfig
            val initConfig = InitConfig(signatureDiskLocation = ikaDBPath, platform = "android")

            //Initialize the engine
            val ikarusEnginInitResult = IkarusEngine.init(initConfig = initConfig)
            Log.debug(Flow.SCAN, App::class.java, "Ikarus engine init result: $ikarusEnginInitResult")
        }
    }

    private fun initFeatures() {
        // The account state is read once here, at process start.
        sideLoadScan.setupSideLoadComponent("download", securePreferences.accountState)
        featureToggleInteractor.init(FeatureToggleInteractor.Feature.FEATURE_TOGGLES)
        // App control: apps brought to the foreground are checked for protection (lock screen)
        // while usage access, which the setup asks for, is granted.
        if (UsageStatsPermissionChecker().isUsageStatisticsPermissionGranted(this)) {
            // The permission is checked only here, once per process start, so usage observing
            // starts on a later launch if access is granted afterwards.
            AppControlUsageStatisticsHandler(this).startObserveUsageStats()
        }
    }

    private fun persistFireBaseToken() {
        // A token is fetched only when none is stored, so a stored token is never replaced by this
        // code.
        if (securePreferences.getFirebaseToken().isEmpty()) {
            val fireBaseTask = FirebaseMessaging.getInstance().token
            fireBaseTask.addOnCompleteListener { task ->
                try {
                    // Task.getResult throws when the task failed, and that exception lands in the
                    // catch below.
                    if (task.result != null && task.isComplete) {
                        val token = task.result
                        securePreferences.setFirebaseToken(token)
                    }
                } catch (exception: Exception) {
                    Log.error(Flow.CORE, App::class.java, "Error by getting Firebase Sender ID", exception)
                }
            }
        }
    }

    override fun applicationInjector(): AndroidInjector<App> {
        // The component is built from this Application, injects its fields, and is returned for
        // DaggerApplication to use as the app-wide injector.
        val component = DaggerAppComponent.builder().application(this).build()
        component.inject(this)
        return component
    }

    override fun onActivityResumed(activity: Activity) {
        /*
         * the WebProtection feature has a phishing dialog that is different from the other dialogs
         * therefore the LockScreen does not need to be shown in this case
         * */
        if (!isWebProtectionPhishingDialogDisplayed(activity)) {
            CoroutineScope(Dispatchers.IO).launch {
                checkIfMobileSecurityIsProtected()
            }
        }
        // Bringing any activity to the foreground silences a playing alarm.
        stopService(Intent(applicationContext, AlarmPlayerService::class.java))
        initLogging()
    }

    /*
     * If the MSA is protected previously, it is checked if the Lock Screen is currently unlocked.
     */
    @WorkerThread
    private suspend fun checkIfMobileSecurityIsProtected() {
        // Devices not connected to MDM use the consumer protected-apps table; MDM devices use the
        // managed table. Both are looked up by this app's own packageName.
        if (!corePreferences.isConnectedToMDM()) {
            val sdk =
                AppControlDatabase.getInstance(applicationContext).protectedAppsDao()
            val protectedApp = sdk.getProtectedAppWithPackageName(packageName)

            // The database read stays on the IO thread, and the screen is started from a new
            // Main-dispatcher coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                if (protectedApp != null) {
                    triggerLockScreenWhenMobileSecurityIsProtected(protectedApp)
                }
            }
        } else {
            val sdk =
                ManagedAppControlDatabase.getInstance(applicationContext)
                    .managedProtectedAppsDao()
            val protectedApp = sdk.getManagedProtectedApp(packageName)

            CoroutineScope(Dispatchers.Main).launch {
                triggerBusinessProtection(protectedApp)
            }
        }
    }

    internal fun triggerBusinessProtection(protectedApp: ManagedProtectedApp?) {
        val appControlPreferences = AppControlPreferences(applicationContext)
        // This is the inverse of the consumer rule: with managed app control active, the block
        // screen shows when this app is missing from the managed list. For example, if the app is
        // active and the entry is null, it blocks; if an entry exists, nothing happens.
        if (appControlPreferences.isManagedAppControlActive() && protectedApp == null) {
            protectionHandler.startBlockScreen(this@App, packageName, true)
            Log.info(Flow.MDM, App::class.java, "Business block screen triggered for MSA.")
        }
    }


    internal fun triggerLockScreenWhenMobileSecurityIsProtected(protectedApp: ProtectedApp?) {
        // The lock screen shows only for an existing entry that is still locked. For example, an
        // entry with isUnlocked false locks; a null entry or an unlocked one does nothing.
        if (protectedApp != null && !protectedApp.isUnlocked) {
            protectionHandler.startLockScreen(this@App, packageName)
        }
    }

    private fun initGoogleFreemiumOemPreference() {
        // The OEM partner option in the default shared preferences is changed only for the Google
        // freemium flavor.
        if (FlavorDecider.isGoogleFreemium("download")) {
            SubmoduleUtils.setOemOptionPartnerToGoogleFreemium(
                PreferenceManager.getDefaultSharedPreferences(this)
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    private fun isWebProtectionPhishingDialogDisplayed(activity: Activity): Boolean {
        // Only simple class names are compared, so any activity class named like
        // InterruptionDialogActivity matches, whatever its package.
        return activity.javaClass.simpleName == InterruptionDialogActivity::class.java.simpleName
    }
}
