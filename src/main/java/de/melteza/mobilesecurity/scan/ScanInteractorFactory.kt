/*
 * Builds a ScanInteractor for a scan service and registers the callbacks that react to its scan
 * results. createScanInteractor creates one ResultAnalyzer, backed by the infections repository
 * and a network manager, plus one WorstScanExceptionDecider and one
 * AnalyzedResultsInfectionJoiner. It shares these objects among the callbacks it registers through
 * scanService.registerResultCallback, in this order: scan log writer, notification callback, scan
 * report callback and finally the interactor. The object holds no state, so each call builds and
 * registers a fresh set of callbacks.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import android.net.ConnectivityManager
import de.melteza.androidscan.IGDataScanService
import de.melteza.internet.InternetConnection
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.packagemanager.AndroidPackageManager
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.IInfectionsRepository
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.util.FileUtilities
import de.melteza.mobilesecurity.util.connectivity.NetworkManager

object ScanInteractorFactory {

    /**
     * JvmStatic and JvmOverloads let Java call this as a static method, with an extra overload
     * that leaves out logWriterOnExternal and uses false.
     */
    @JvmStatic
    @JvmOverloads
    fun createScanInteractor(
        scanService: IGDataScanService,
        instanceKey: String,
        logWriterOnExternal: Boolean = false,
    ) : IScanInteractor {
        // Every component built below uses the service's context rather than one passed in by the
        // caller.
        val context = scanService.context
        val preferences = ScanPreferences(context)

        val infectionsRepository = requireInfectionsRepository(context)
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internetConnection = InternetConnection()
        val networkManager = NetworkManager(connectivityManager, internetConnection)
        // This single analyzer instance goes to all four registered callbacks, together with the
        // network manager built from the system ConnectivityManager.
        val resultAnalyzer = ResultAnalyzer(infectionsRepository, networkManager)

        registerScanLogWriterCallback(logWriterOnExternal, preferences, context, scanService, resultAnalyzer)

        val scanExceptionDecider = WorstScanExceptionDecider()
        val infectionsJoiner = AnalyzedResultsInfectionJoiner()
        registerNotificationCallback(
            context,
            scanService,
            preferences,
            scanExceptionDecider,
            infectionsJoiner,
            resultAnalyzer
        )
        // This CorePreferences is created here and used only by the report callback.
        registerScanReportCallback(context, CorePreferences(context), preferences, scanService, resultAnalyzer)
        // The interactor is the only object returned. The other callbacks are kept by no local
        // reference once this method ends, so the service registration is what holds them.
        return registerScanInteractorScanCallback(
            scanService,
            preferences,
            instanceKey,
            scanExceptionDecider,
            infectionsJoiner,
            resultAnalyzer,
        )
    }

    @Suppress("LongParameterList")
    private fun registerScanInteractorScanCallback(
        scanService: IGDataScanService,
        preferences: ScanPreferences,
        instanceKey: String,
        scanExceptionDecider: WorstScanExceptionDecider,
        infectionsJoiner: AnalyzedResultsInfectionJoiner,
        resultAnalyzer: ResultAnalyzer
    ): ScanInteractor {
        // also registers the new interactor as a result callback before it is returned, so the
        // caller always receives an instance that is already registered.
        return ScanInteractor(
            scanService,
            resultAnalyzer,
            preferences,
            instanceKey,
            scanExceptionDecider,
            infectionsJoiner,
        ).also { scanService.registerResultCallback(it) }
    }

    private fun registerScanLogWriterCallback(
        logWriterOnExternal: Boolean,
        preferences: ScanPreferences,
        context: Context,
        scanService: IGDataScanService,
        resultAnalyzer: ResultAnalyzer
    ) {
        // Passing true writes the log under FileUtilities.EXTERNAL_STORAGE_DIRECTORY. The default
        // false writes it under FileUtilities.DOWNLOAD_DIRECTORY.
        val directoryForScanLog = if (logWriterOnExternal) {
            FileUtilities.EXTERNAL_STORAGE_DIRECTORY
        } else {
            FileUtilities.DOWNLOAD_DIRECTORY
        }

        // isAppendTimestampLogFile is read once here as a Boolean, so a later change to the
        // preference applies only to interactors built afterwards.
        val scanLog = ScanLog(
            directoryForScanLog,
            preferences.isAppendTimestampLogFile
        )
        // The log writer also gets a DebugPackage check and the app database, which it uses to
        // look up ignored infections when counting detections.
        scanService.registerResultCallback(
            ScanLogWriterCallback(
                scanLog,
                resultAnalyzer,
                context,
                preferences,
                DebugPackage(AndroidPackageManager(context.packageManager, DefaultBuildVersionAccessor())),
                AppRoomDatabase.getDatabase(context)
            )
        )
    }

    private fun requireInfectionsRepository(context: Context): IInfectionsRepository {
        // The repository wraps the app database's infection DAO and backs the shared
        // ResultAnalyzer.
        val infectionsDao = AppRoomDatabase.getDatabase(context).infectionDao
        return InfectionsRepository(infectionsDao)
    }

    private fun registerScanReportCallback(
        context: Context,
        corePreferences: CorePreferences,
        scanPreferences: ScanPreferences,
        scanService: IGDataScanService,
        resultAnalyzer: ResultAnalyzer
    ) {
        // This is the util AndroidPackageManager, a different class from the packagemanager one
        // given to DebugPackage for the log writer.
        scanService.registerResultCallback(
            ScanReportCallback(
                context,
                corePreferences,
                scanPreferences,
                resultAnalyzer,
                de.melteza.mobilesecurity.util.AndroidPackageManager(context.packageManager)
            )
        )
    }

    private fun registerNotificationCallback(
        context: Context,
        scanService: IGDataScanService,
        preferences: ScanPreferences,
        scanExceptionDecider: WorstScanExceptionDecider,
        infectionsJoiner: AnalyzedResultsInfectionJoiner,
        resultAnalyzer: ResultAnalyzer
    ) {
        val notificationHandler = NotificationHandler.newInstance(context)
        val notifications = RemoteInfectionNotifications(context)
        scanService.registerResultCallback(
            ScanResultNotificationCallback(
                context,
                notificationHandler,
                notifications,
                resultAnalyzer,
                preferences,
                scanExceptionDecider,
                infectionsJoiner,
                FlavorDecider.isBusiness("download"),
            )
        )
    }
}
