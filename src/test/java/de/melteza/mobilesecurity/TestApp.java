package de.melteza.mobilesecurity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.melteza.protection.FakeAndroidKeyStore;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric's test form of the manifest's App (Robolectric picks Test + the application's name).
 * It gives the JVM what the device would have before App.onCreate: the "AndroidKeyStore" that the
 * encrypted preferences need, and WorkManager, which the manifest's startup provider would set up
 * (Robolectric runs no content providers), new for each test. Then App starts as it does on a device.
 */
public class TestApp extends App implements TestLifecycleApplication {

    /** Process-wide singletons of the app: each test starts as a new process would, without them. */
    private static final String[][] SINGLETONS = {
            {"de.melteza.mobile.encryptedpreferences.SecurePreferences", "instance"},
            {"de.melteza.mobilesecurity.business.RemotePreferences", "instance"},
            {"de.melteza.mobilesecurity.persistence.database.AppRoomDatabase", "instance"},
            {"de.melteza.protection.database.b2c.AppControlDatabase", "instance"},
            {"de.melteza.protection.database.b2b.ManagedAppControlDatabase", "instance"},
            {"de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase", "INSTANCE"},
            {"de.melteza.um.signatures.SignatureDb", "sigsExistsInFileSystem"},
            {"de.melteza.mobilesecurity.database.core.DatabaseHelper", "databaseHelper"},
            {"de.melteza.mobilesecurity.util.controller.Controller", "instance"},
            {"de.melteza.mobilesecurity.util.MyPackageManagerUtil", "instance"},
    };

    @Override
    public void onCreate() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(singleton[0], e);
            }
        }
        // FileProvider keeps the roots it read per authority; an earlier test's roots are in its data folder.
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // ScreenReceiver registers once a process (WatcherService does it); a new process has not.
            Field screenReceiver = de.melteza.mobilesecurity.receiver.ScreenReceiver.class.getDeclaredField("isRegistered");
            screenReceiver.setAccessible(true);
            screenReceiver.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FakeAndroidKeyStore.INSTANCE.install();
        // A WorkManager of this application: Robolectric keeps statics across tests, so an earlier
        // test's instance (with its application and database) must not be reused. This is the
        // app's default process: Robolectric leaves ApplicationInfo.processName null once the
        // application holds a <meta-data> (play services' version entry), and WorkManager's
        // scheduler would then take this for a secondary process and run no work.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { started.add(activity); }
            @Override public void onActivityResumed(Activity activity) { resumed.add(activity); }
            @Override public void onActivityPaused(Activity activity) { resumed.remove(activity); }
            @Override public void onActivityStopped(Activity activity) { started.remove(activity); }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { created.remove(activity); }
        });
        super.onCreate();
    }

    /** This test's activities: those created and not yet destroyed, those started, those resumed. */
    private final List<Activity> created = new ArrayList<>(), started = new ArrayList<>(), resumed = new ArrayList<>();

    @Override
    public void beforeTest(Method method) { }

    @Override
    public void prepareTest(Object test) { }

    /**
     * The process ends with the test, and so do the activities that the test left open: they are
     * closed, so that their screens stop collecting the app's process-wide flows. Robolectric keeps
     * those flows for the next test but drops this test's main looper messages, so a screen left
     * collecting could wait forever on a value and hold back the next test's collectors. The main
     * looper runs once more, so that each closed screen's collectors end before that.
     */
    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(resumed)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Activity activity : new ArrayList<>(started)) {
            instrumentation.callActivityOnStop(activity);
        }
        for (Activity activity : new ArrayList<>(created)) {
            instrumentation.callActivityOnDestroy(activity);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
