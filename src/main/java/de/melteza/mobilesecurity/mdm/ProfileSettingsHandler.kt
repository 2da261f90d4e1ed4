/*
 * Applies a SettingsExchange received from MDM to the app's preference stores, Wi-Fi policy and
 * managed-app database, and reads the stored values back as option objects. saveProfileSettings is
 * the entry point and returns a ChangedSettingsResult that says whether the sync, scan or
 * signature groups differ from what was stored. That result is meant to be passed to
 * reschedulePeriodicWorkers so that only the affected workers are scheduled again. The getCurrent
 * methods read the same preferences that saveProfileSettings writes, so a value saved here is what
 * they report back.
 */
package de.melteza.mobilesecurity.mdm

import android.content.Context
import android.os.Build

import androidx.work.WorkManager

import de.melteza.AppControlPreferences
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.kmpLib_mobileRemoteServices.data.EmergencyActionOptions
import de.melteza.kmpLib_mobileRemoteServices.data.LowBatteryOptions
import de.melteza.kmpLib_mobileRemoteServices.data.ScanOptions
import de.melteza.kmpLib_mobileRemoteServices.data.SignatureUpdateOptions
import de.melteza.kmpLib_mobileRemoteServices.data.SimCardProtectionOptions
import de.melteza.kmpLib_mobileRemoteServices.data.SynchronizationOptions
import de.melteza.kmpLib_mobileRemoteServices.data.WebProtectionOptions
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.data.WlanEncryption
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity.scan.sideload.SideLoadScan
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate
import de.melteza.protection.database.b2b.ManagedAppControlDatabase
import de.melteza.protection.database.b2b.entities.ManagedProtectedApp
import de.melteza.webprotection.WebProtectionPreferences

import kotlinx.coroutines.runBlocking

/**
 * Holds no state of its own; every setting lives in the injected preference stores and the managed
 * app database.
 */
class ProfileSettingsHandler(private val context: Context,
                             private val remotePreferences: RemotePreferences,
                             private val scanPreferences: ScanPreferences,
                             private val webProtectionPreferences: WebProtectionPreferences,
                             private val policyHandler: PolicyHandler,
                             private val antiTheftPreferences: AntiTheftPreferences,
                             private val securePreferences: SecurePreferences,
                             private val appControlPreferences: AppControlPreferences,
                             private val managedAppControlDatabase: ManagedAppControlDatabase,
                             private val simCardHandler: SimCardHandler) {

    /**
     * Set values received from MDM for later use across app
     */
    fun saveProfileSettings(settingsExchange: SettingsExchange) : ChangedSettingsResult {
        // A missing option group yields false. Only the sync, scan and signature groups report
        // changes; the web, SIM, Wi-Fi and security groups are written without being tracked.
        val syncSettingsSwitched = settingsExchange.settings.synchronizationOptions?.let { saveSyncOptions(it) } ?: false
        val scanRequirementsSwitched = settingsExchange.settings.scanOptions?.let {
            val switched = saveScanOptions(it)
            // The side-load component is set up whenever scan options are present, even when
            // saveScanOptions found nothing different.
            val sideLoadScan = SideLoadScan(context)
            sideLoadScan.setupSideLoadComponent("download", securePreferences.accountState)
            switched
        } ?: false
        val signatureSettingsSwitched = settingsExchange.settings.signatureUpdateOptions?.let { saveSignatureSyncOptions(it) } ?: false

        settingsExchange.settings.webProtectionOptions?.let {
            // Each field is nullable, and a null field leaves the stored value as it is.
            it.enabled?.let { enabled -> webProtectionPreferences.setWebProtectionEnabled(enabled) }
            it.shouldOnlyOperateWhenHavingWifi?.let { onlyWithWifi -> webProtectionPreferences.setWifiOnly(onlyWithWifi) }
        }

        settingsExchange.settings.simCardProtectionOptions?.let {
            // handleSimCardProtection does nothing when the flag already matches, so sending the
            // same value again has no side effects.
            it.enabled?.let { enabled -> handleSimCardProtection(enabled) }
            it.alarmEnabled?.let { enabled -> antiTheftPreferences.setSimCardAlarmSoundActivated(enabled) }
            it.locateEnabled?.let { enabled -> antiTheftPreferences.setSimCardLocationActivated(enabled) }
        }

        settingsExchange.settings.wifiConfigurationOptions?.let {
            val ssid = it.ssid
            val password = it.password
            val encryption = it.encryptionProtocol
            // If any of the three Wi-Fi fields is null or empty, the previous suggestion is
            // removed using the values stored in remotePreferences rather than the incoming ones.
            // Below Android Q this branch changes nothing.
            if (ssid.isNullOrEmpty() || password.isNullOrEmpty() || encryption.isNullOrEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    policyHandler.removeWifiSuggestion(
                        remotePreferences.getSuggestedWifiSsid(),
                        remotePreferences.getSuggestedWifiPassphrase(),
                        remotePreferences.getSuggestedWifiEncryption())
                }
            } else {
                // The name is matched against the WlanEncryption constants ignoring case. An
                // unknown name leaves the Wi-Fi policy untouched and the rest of
                // saveProfileSettings still runs.
                val wlanEncryption = WlanEncryption.values().firstOrNull { value -> value.name.equals(encryption, ignoreCase = true) }
                if (wlanEncryption != null) {
                    policyHandler.setWifiPolicy(ssid, password, wlanEncryption)
                }
            }
        }

        settingsExchange.settings.securityPolicyOptions?.let {
            it.installUnknownSourcesAllowed?.let { allowed ->
                appControlPreferences.setMdmSideloadingAllowed(allowed)
            }
        }

        // Unlike the other groups, appsAgentOptions is read without a null check, so the
        // managed-app-control flag is written on every call.
        val enabled = settingsExchange.appsAgentOptions.enabled
        appControlPreferences.setManagedAppControlActive(enabled)

        //must never be null
        val protectedApps = settingsExchange.appsAgentOptions.allowedApps
        // runBlocking holds the calling thread until the database sync is done, so the result is
        // returned only after the protected-app table is updated.
        runBlocking {
            updateProtectedApps(protectedApps)
        }

        // The flags are passed by position in the order scan, signature, sync, which differs from
        // the order they are computed above.
        return ChangedSettingsResult(scanRequirementsSwitched, signatureSettingsSwitched, syncSettingsSwitched)
    }

    /**
     * @return true if data was saved (different from previous value)
     */
    private fun saveSyncOptions(synchronizationOptions: SynchronizationOptions): Boolean {
        // Set when at least one field both is non-null and differs from its stored value. A field
        // equal to what is stored is neither written nor counted.
        var savedSomething = false

        synchronizationOptions.shouldSyncWithMobileData?.let {
            if(remotePreferences.isMDMSyncMobileDataEnabled() != it){//Result not equal previous value?
                remotePreferences.setMDMSyncMobileDataEnabled(it)//Save result
                savedSomething = true//Data was saved
            }
        }

        synchronizationOptions.shouldSyncWithWifi?.let {
            if(remotePreferences.isMdmSyncWifiEnabled() != it){
                remotePreferences.setMDMSyncWifiEnabled(it)
                savedSomething = true
            }
        }

        synchronizationOptions.syncWithMobileDataIntervalInHours?.let {
            // The incoming interval is converted to Int before it is compared, so the check runs
            // against the stored integer value.
            val intervalInHours = it.toInt()
            if(remotePreferences.getMDMSyncInterval() != intervalInHours){
                remotePreferences.setMDMSyncInterval(intervalInHours)
                savedSomething = true
            }
        }

        synchronizationOptions.syncWithWifiIntervalInHours?.let {
            val intervalInHours = it.toInt()
            if(remotePreferences.getMDMSyncIntervalWifi() != intervalInHours){
                remotePreferences.setMDMSyncIntervalWifi(intervalInHours)
                savedSomething = true
            }
        }

        return savedSomething
    }

    /**
     * Follows the same compare-then-write pattern as saveSyncOptions. The interval is kept in
     * hours, so no unit conversion happens here.
     */
    private fun saveSignatureSyncOptions(signatureUpdateOptions: SignatureUpdateOptions): Boolean {
        var savedSomething = false

        signatureUpdateOptions.shouldOnlyUpdateInWifi?.let {
            if(scanPreferences.isWifiOnlySiganturesUpdateEnabled() != it){
                scanPreferences.setSignaturesUpdateWifiOnly(it)
                savedSomething = true
            }
        }

        signatureUpdateOptions.updateIntervalInHours?.let {
            val updateIntervalInHoursInt = it.toInt()
            if(scanPreferences.getPeriodicSignatureUpdateIntervalInHours() != updateIntervalInHoursInt){
                scanPreferences.setPeriodicSignatureUpdateIntervalInHours(updateIntervalInHoursInt)
                savedSomething = true
            }
        }

        return savedSomething
    }

    private fun saveScanOptions(scanOptions: ScanOptions): Boolean {
        var savedSomething = false

        scanOptions.shouldScanPeriodically?.let {
            if(scanPreferences.isPeriodicScanEnabled() != it){
                scanPreferences.setPeriodicScanEnabled(it)
                savedSomething = true
            }
        }

        scanOptions.scanIntervalInHours?.let {
            // Hours are turned into whole days by integer division, for example 48 gives 2, 36
            // gives 1 and 12 gives 0. The fraction of a day is lost and anything under 24 hours is
            // stored as 0.
            val converted = it.toInt() / 24
            if(scanPreferences.getPeriodicScanInterval() != converted){
                scanPreferences.setPeriodicScanInterval(converted)//in days
                savedSomething = true
            }
        }

        scanOptions.shouldOnlyScanWhileCharging?.let {
            if(scanPreferences.isPeriodicScanOnlyRunWhileCharging() != it){
                scanPreferences.setPeriodicScanOnlyRunWhileCharging(it)
                savedSomething = true
            }
        }

        scanOptions.shouldScanOnLowBattery?.let {
            if(scanPreferences.isBatterySavingScanEnabled() != it){
                scanPreferences.setBatterySavingScanEnabled(it)
                savedSomething = true
            }
        }

        scanOptions.scanScope?.let {
            // Only the exact, case-sensitive string "SYSTEM" selects a system scan. Every other
            // value, including "system", selects an application scan.
            val scope = if(it.equals("SYSTEM")) ScanType.SYSTEM_SCAN else ScanType.APPLICATION_SCAN
            if(scanPreferences.getScanType() != scope){
                scanPreferences.setScanType(scope)
                savedSomething = true
            }
        }

        scanOptions.shouldScanInstallationsAndUpdates?.let {
            if(scanPreferences.isOnInstallScanEnabled() != it){
                scanPreferences.setOnInstallScanEnabled(it)
                savedSomething = true
            }
        }

        return savedSomething
    }

    /**
     * Returns early when the flag is unchanged, so the admin state and SIM serials are touched
     * only when protection is actually switched on or off.
     */
    private fun handleSimCardProtection(enabled: Boolean) {
        if (antiTheftPreferences.isSimCardProtectionActivated() == enabled) {
            return
        }
        antiTheftPreferences.setSimCardProtectionActivated(enabled)
        // The device lock screen setting is tied to SIM protection and follows the same value.
        antiTheftPreferences.setDeviceLockScreenEnabled(enabled)
        if (enabled) {
            val permissionHandler = PermissionHandler()
            // Records whether device admin is granted at the moment protection is enabled, then
            // saves the current SIM serial to compare against later.
            antiTheftPreferences.setDeviceAdminGranted(permissionHandler.isDeviceAdminEnabled(context, AntiTheftDeviceAdminReceiver.getComponentName(context)))
            simCardHandler.saveSimSerialNumber()
        } else {
            // Disabling clears the stored serials, so enabling again records a fresh serial.
            securePreferences.setSimSerials(emptyList())
        }
    }

    /**
     * Makes the table match the incoming list. Stored entries missing from the list are deleted
     * first, then every listed package is inserted, including ones already present. An empty list
     * deletes all entries.
     */
    private suspend fun updateProtectedApps(protectedApps: List<String>) {
        val managedProtectedAppsDao = managedAppControlDatabase.managedProtectedAppsDao()
        val allProtectedApps = mutableListOf<String>()
        allProtectedApps.addAll(protectedApps)
        // delete protected apps, which are not contained in the new protectedApps list
        managedProtectedAppsDao.getAllManagedProtectedApps().forEach {
            if(!protectedApps.contains(it.packageName)) {
                managedProtectedAppsDao.deleteProtectedApp(it.packageName)
            }
        }
        allProtectedApps.forEach {
            managedProtectedAppsDao.insertProtectedApp(ManagedProtectedApp(it))
        }
    }

    fun getCurrentSynchronizationSettings() : SynchronizationOptions {
        // The arguments are positional: mobile-data flag, Wi-Fi flag, mobile-data interval, Wi-Fi
        // interval. These are the same preferences that saveSyncOptions writes.
        return SynchronizationOptions(remotePreferences.isMDMSyncMobileDataEnabled(), remotePreferences.isMdmSyncWifiEnabled(),
                remotePreferences.getMDMSyncInterval(), remotePreferences.getMDMSyncIntervalWifi())
    }

    fun getCurrentEmergencyActionSettings() : EmergencyActionOptions {
        // From Android 14 (UPSIDE_DOWN_CAKE) onward, wipe is always reported as false, whatever
        // the stored preference says.
        return EmergencyActionOptions(alarmEnabled = antiTheftPreferences.isRemoteAlarmAllowed(),
                locateEnabled = antiTheftPreferences.isRemoteLocationAllowed(),
                lockEnabled = antiTheftPreferences.isRemoteLockAllowed(),
                wipeEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) false else antiTheftPreferences.isRemoteWipeAllowed())
    }

    fun getCurrentScanSettings() : ScanOptions {
        // The stored interval is in days, so it is multiplied back to hours. A saved 36 hours
        // therefore reads back as 24. The scope string "INSTALLED_APPS_ONLY" maps back to an
        // application scan on save, because save treats every non-"SYSTEM" value that way.
        return ScanOptions(
            scanIntervalInHours = scanPreferences.getPeriodicScanInterval()*24,
            scanScope = if (scanPreferences.getScanType() == ScanType.SYSTEM_SCAN) "SYSTEM" else "INSTALLED_APPS_ONLY",
            shouldOnlyScanWhileCharging = scanPreferences.isPeriodicScanOnlyRunWhileCharging(),
            shouldScanInstallationsAndUpdates = scanPreferences.isOnInstallScanEnabled(),
            shouldScanOnLowBattery = scanPreferences.isBatterySavingScanEnabled(),
            shouldScanPeriodically = scanPreferences.isPeriodicScanEnabled()
        )
    }

    /**
     * The interval is returned as stored, because signature intervals are kept in hours, unlike
     * scan intervals.
     */
    fun getCurrentSignatureUpdateSettings() : SignatureUpdateOptions {
        return SignatureUpdateOptions(
            shouldOnlyUpdateInWifi = scanPreferences.isWifiOnlySiganturesUpdateEnabled(),
            updateIntervalInHours = scanPreferences.getPeriodicSignatureUpdateIntervalInHours()
        )
    }

    fun getCurrentWebProtectionSettings() : WebProtectionOptions {
        return WebProtectionOptions(
            enabled = webProtectionPreferences.isWebProtectionEnabled(),
            shouldOnlyOperateWhenHavingWifi = webProtectionPreferences.isWifiOnly()
        )
    }

    fun getCurrentSimCardProtectionSettings() : SimCardProtectionOptions {
        return SimCardProtectionOptions(
            enabled = antiTheftPreferences.isSimCardProtectionActivated(),
            alarmEnabled = antiTheftPreferences.isSimCardAlarmSoundActivated(),
            locateEnabled = antiTheftPreferences.isSimCardLocationActivated()
        )
    }

    fun reschedulePeriodicWorkers(changedSettings: ChangedSettingsResult) {
        // The periodic scan is scheduled again only when it is enabled and its settings changed.
        // If it is disabled, nothing here cancels an existing schedule.
        if(scanPreferences.isPeriodicScanEnabled()){
            if(changedSettings.periodicScanSettingsChanged){
                SchedulerPeriodicScan(scanPreferences, WorkManager.getInstance(context)).schedule()
            }
        }
        if(changedSettings.signatureSettingsChanged){
            // The signature update is scheduled again on any change, with no check of an enabled
            // flag.
            SchedulerPeriodicSignaturesUpdate(scanPreferences, WorkManager.getInstance(context)).schedule()
        }
        if(changedSettings.syncSettingsChanged){
            // A change in any sync setting restarts the periodic remote sync worker so it uses the
            // new flags and intervals.
            val mdmWorkerStarter = MdmWorkerStarter(context)
            mdmWorkerStarter.startPeriodicRemoteSyncWorker()
        }
    }

    fun getLocateOnLowBatteryOptions() : LowBatteryOptions {
        // Reports only the battery-location flag from the anti-theft preferences.
        return LowBatteryOptions(antiTheftPreferences.isBatteryLocationActivated())
    }
}
