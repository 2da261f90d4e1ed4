package de.melteza.mobilesecurity;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import de.melteza.protection.FakeAndroidKeyStore;

/**
 * Robolectric's test form of the manifest's App (Robolectric picks Test + the application's name).
 * It gives the JVM what the device would have before App.onCreate: the "AndroidKeyStore" that the
 * encrypted preferences need, and WorkManager, which the manifest's startup provider would set up
 * (Robolectric runs no content providers). Then App starts as it does on a device.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        FakeAndroidKeyStore.INSTANCE.install();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        super.onCreate();
    }
}
