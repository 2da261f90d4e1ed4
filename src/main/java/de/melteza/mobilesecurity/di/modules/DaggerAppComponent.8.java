package de.melteza.mobilesecurity.di.modules;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import androidx.work.WorkManager;

import com.google.android.play.core.appupdate.AppUpdateManager;

import de.melteza.AppControlPreferences;
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase;
import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler;
import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository;
import de.melteza.mobile.encryptedpreferences.PreferencesMigrator;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository;
import de.melteza.packagemanager.AppItemMapper;
import de.melteza.packagemanager.PackageInteractor;
import de.melteza.protection.database.b2b.ManagedAppControlDatabase;
import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.api.UpdateManagerApiV2;
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.domain.service.UpdateManagerService;
import de.melteza.updatemanager.network.UrlFactory;
import de.melteza.webprotection.WebProtectionPreferences;
import java.util.Locale;

import retrofit2.Retrofit;

/**
 * Holds the generated component; AppComponentImpl is the only implementation of AppComponent shown
 * here.
 */
public final class DaggerAppComponent {
    /**
     * Component implementation; each private method builds one dependency from its module
     * and the application.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * The module fields are final and every provider method below reads them, so all of them
         * must be set before the first dependency is requested.
         */
        private final Application application;
        private final AndroidModule androidModule;
        private final AppModule appModule;
        private final PreferencesModule preferencesModule;
        private final UpdateManagerModule updateManagerModule;
        private final ContextServiceModule contextServiceModule;
        private final DatabaseModule databaseModule;
        private final PermissionModule permissionModule;
        private final AntiTheftModule antiTheftModule;
        private final RemoteApiModule remoteApiModule;
        private final WebProtectionModule webProtectionModule;
        private final AppControlModule appControlModule;

        private WorkManager workManager() {
            return AndroidModule_ProvideWorkManagerFactory.provideWorkManager(androidModule, application);
        }

        private ContentResolver contentResolver() {
            return AndroidModule_ProvideContentResolverFactory.provideContentResolver(androidModule, application);
        }

        /**
         * Read through securePreferences() on every call, so the value follows whatever those
         * preferences hold at that moment.
         */
        private String namedString() {
            return AppModule_ProvideGuidFactory.provideGuid(appModule, securePreferences());
        }

        private String namedString2() {
            return AppModule_ProvideAppVersionNameFactory.provideAppVersionName(appModule, application);
        }

        private Resources resources() {
            return AndroidModule_ProvideResourcesFactory.provideResources(androidModule, application);
        }

        /**
         * Derived from resources() on each call, so it reflects the application's current
         * configuration at request time.
         */
        private Locale locale() {
            return AndroidModule_ProvideLocaleFactory.provideLocale(androidModule, resources());
        }

        /**
         * The server selector is created inline on each call rather than held in a field, so each
         * UrlFactory gets its own selector instance.
         */
        private UrlFactory urlFactory() {
            return UpdateManagerModule_ProvideUrlFactoryFactory.provideUrlFactory(
                    updateManagerModule, 
                    UpdateManagerModule_ProvideServerSelectorFactory.provideServerSelector(updateManagerModule), 
                    locale(), corePreferences());
        }

        /**
         * Every call builds a new Retrofit from a freshly built UrlFactory, so the two API
         * accessors below never share one instance through this method.
         */
        private Retrofit namedRetrofit() {
            return UpdateManagerModule_ProvideRetrofitFactory.provideRetrofit(updateManagerModule, urlFactory());
        }

        private UpdateManagerApi updateManagerApi() {
            return UpdateManagerModule_ProvideUpdateManagerApiFactory.provideUpdateManagerApi(updateManagerModule, namedRetrofit());
        }

        private UpdateManagerApiV2 updateManagerApiV2() {
            return UpdateManagerModule_ProvideUpdateManagerApiV2Factory.provideUpdateManagerApiV2(updateManagerModule, namedRetrofit());
        }

        private UpdateManagerGateway updateManagerGateway() {
            // urlFactory() is invoked a second time here besides the call inside namedRetrofit(),
            // so the gateway and the Retrofit used by both APIs each get their own UrlFactory,
            // built from the same server selector, locale and core preferences.
            return UpdateManagerModule_ProvideUpdateManagerGatewayFactory.provideUpdateManagerGateway(updateManagerModule, updateManagerApi(), updateManagerApiV2(), urlFactory());
        }

        private UpdateManagerService updateManagerService() {
            return UpdateManagerModule_ProvideUpdateManagerServiceFactory.provideUpdateManagerService(updateManagerModule, updateManagerGateway());
        }

        private PackageManager packageManager() {
            return ContextServiceModule_ProvidePackageManagerFactory.providePackageManager(contextServiceModule, application);
        }

        /**
         * Each call asks the module again; whether the same database is returned depends on the
         * module alone, as this method keeps no reference.
         */
        private AppRoomDatabase appRoomDatabase() {
            return DatabaseModule_ProvideAppRoomDatabaseFactory.provideAppRoomDatabase(databaseModule, application);
        }

        private InfectionDao infectionDao() {
            return DatabaseModule_ProvideInfectionDaoFactory.provideInfectionDao(databaseModule, appRoomDatabase());
        }

        /**
         * Built from the application together with a DAO obtained through a fresh
         * appRoomDatabase() call.
         */
        private InfectionsRepository infectionsRepository() {
            return DatabaseModule_ProvideInfectionsRepositoryFactory.provideInfectionsRepository(databaseModule, application, infectionDao());
        }

        /**
         * The migrator is handed both the plain and the secure preferences, so both must be
         * providable whenever it is requested.
         */
        private PreferencesMigrator preferencesMigrator() {
            return PreferencesModule_ProvidePreferencesMigratorFactory.providePreferencesMigrator(preferencesModule, sharedPreferences(), securePreferences());
        }

        private ConnectivityManager connectivityManager() {
            return ContextServiceModule_ProvideConnectivityManagerFactory.provideConnectivityManager(contextServiceModule, application);
        }

        private IkarusWrapperPreferences ikarusWrapperPreferences() {
            return PreferencesModule_ProvideIkarusWrapperPreferencesFactory.provideIkarusWrapperPreferences(preferencesModule, application);
        }

        private AntiTheftPreferences antiTheftPreferences() {
            return AntiTheftModule_ProvideAntiTheftPreferencesFactory.provideAntiTheftPreferences(antiTheftModule, application);
        }

        private RemotePreferences remotePreferences() {
            // Constructed directly with the application rather than through a module factory, so
            // no module field takes part in creating it.
            return new RemotePreferences(application);
        }

        /**
         * A fresh RemotePreferences is created for every repository built here.
         */
        private RemoteRepository remoteRepository() {
            return RemoteApiModule_ProvideRemoteRepositoryFactory.provideRemoteRepository(remoteApiModule, remotePreferences());
        }

        private WebProtectionPreferences webProtectionPreferences() {
            return WebProtectionModule_ProvideWebProtectionPreferencesFactory.provideWebProtectionPreferences(webProtectionModule, application);
        }

        private AppControlPreferences appControlPreferences() {
            return AppControlModule_ProvideAppControlPreferencesFactory.provideAppControlPreferences(appControlModule, application);
        }

        private ManagedAppControlDatabase managedAppControlDatabase() {
            return AppControlModule_ProvideManagedAppControlDatabaseFactory.provideManagedAppControlDatabase(appControlModule, application);
        }

        private SimCardHandler simCardHandler() {
            return AntiTheftModule_ProvideSimCardHandlerFactory.provideSimCardHandler(antiTheftModule, application);
        }

        private AppUpdateManager appUpdateManager() {
            return AndroidModule_ProvideAppUpdateManagerFactory.provideAppUpdateManager(androidModule, application);
        }

        private LocationManager locationManager() {
            return ContextServiceModule_ProvideLocationManagerFactory.provideLocationManager(contextServiceModule, application);
        }

        private AntiTheftDataBase antiTheftDataBase() {
            // Called on the module itself instead of through a generated factory; this method adds
            // no caching, so each call reaches the module again.
            return antiTheftModule.provideAntiTheftDataBase(application);
        }

        private DevicePolicyManager devicePolicyManager() {
            return ContextServiceModule_ProvideDevicePolicyManagerFactory.provideDevicePolicyManager(contextServiceModule, application);
        }

        private AppItemMapper appItemMapper() {
            // The permission group extractor is built inline for each mapper.
            return AppControlModule_ProvideAppItemMapperFactory.provideAppItemMapper(appControlModule, PermissionModule_ProvidePermissionGroupExtractorFactory.providePermissionGroupExtractor(permissionModule));
        }

        private de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager androidPackageManager() {
            // Wraps the platform PackageManager from packageManager(); the fully qualified name is
            // needed because that simple name is already taken by the android.content.pm import.
            return PermissionModule_ProvideAndroidPackageManagerFactory.provideAndroidPackageManager(permissionModule, packageManager());
        }

        private PackageInteractor packageInteractor() {
            // Each call builds a new application info provider, a new AppItemMapper and a new
            // package manager wrapper, so none of these are shared between two interactors
            // returned from here.
            return AppControlModule_ProvidePackageInteractorFactory.providePackageInteractor(appControlModule, PermissionModule_ProvideApplicationInfoProviderFactory.provideApplicationInfoProvider(permissionModule), appItemMapper(), application, androidPackageManager());
        }
    }
}
