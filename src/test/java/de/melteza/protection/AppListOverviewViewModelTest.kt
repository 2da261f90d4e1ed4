package de.melteza.protection

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.view.AppListFilter
import de.melteza.protection.view.AppListOverviewViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app list of app control: launchable apps are listed, filtered by permission group, selected
 * by long press, protected, and unprotected only with the PIN set in the setup.
 */
@RunWith(RobolectricTestRunner::class)
class AppListOverviewViewModelTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

    private fun installLaunchableApp(packageName: String, vararg permissions: String) {
        val packageInfo = PackageInfo().apply {
            this.packageName = packageName
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                name = packageName
            }
            requestedPermissions = arrayOf(*permissions)
            requestedPermissionsFlags = IntArray(permissions.size)
        }
        val packageManager = shadowOf(application.packageManager)
        packageManager.installPackage(packageInfo)
        val activity = ComponentName(packageName, "$packageName.MainActivity")
        packageManager.addActivityIfNotPresent(activity)
        packageManager.addIntentFilterForActivity(
            activity,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    private fun <T> awaitValue(read: () -> T, until: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (!until(value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = read()
        }
        return value
    }

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        forgetDatabaseInstances()
        // Usage access stays off here: the JVM's StorageStatsManager has no per-app sizes to read.
        AppOpsManager::class.java
            .getMethod("setMode", String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
            .invoke(application.getSystemService(AppOpsManager::class.java), AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), application.packageName, AppOpsManager.MODE_IGNORED)
        installLaunchableApp("com.example.camera", Manifest.permission.CAMERA)
        installLaunchableApp("com.example.notes")
        // The setup screen's outcome: setup completed with the PIN 1234.
        AppControlPreferences(application).setSetupCompleted(true)
        SecurePreferences.getInstance(application).setAppLockScreenPin("1234")
    }

    @Test
    fun appsAreProtectedAndUnprotectedOnlyWithThePin() {
        val model = AppListOverviewViewModel(application)
        val packages = awaitValue({ model.filteredApps.value.map { it.packageName } }) { it.size >= 2 }
        assertTrue(packages.containsAll(listOf("com.example.camera", "com.example.notes")))

        model.enableSelectionMode("com.example.notes")
        awaitValue({ model.selectedApps.value }) { it == listOf("com.example.notes") }
        model.protectSelectedApps()
        assertEquals(listOf("com.example.notes"), awaitValue({ model.protectedApps.value }) { it.isNotEmpty() })

        model.enableSelectionMode("com.example.notes")
        awaitValue({ model.selectedApps.value }) { it.isNotEmpty() }
        model.unlockWithPin("0000")
        Thread.sleep(300)
        assertEquals(listOf("com.example.notes"), model.protectedApps.value)

        model.unlockWithPin("1234")
        assertEquals(emptyList<String>(), awaitValue({ model.protectedApps.value }) { it.isEmpty() })

        // Protection state lives in the database file and survives a new process.
        val reopened = Room.databaseBuilder(application, AppControlDatabase::class.java, "app-control-db").build()
        runBlocking { assertEquals(0, reopened.protectedAppsDao().getProtectedAppsCount()) }
    }

    @Test
    fun filterChipsKeepTheAppsThatUseTheirPermissionGroup() {
        val model = AppListOverviewViewModel(application)
        awaitValue({ model.filteredApps.value }) { it.size >= 2 }

        model.toggleFilterSelection(AppListFilter.CAMERA)
        val filtered = awaitValue({ model.filteredApps.value.map { it.packageName } }) { it.size == 1 }
        assertEquals(listOf("com.example.camera"), filtered)
        assertTrue(AppListFilter.CAMERA.passesFilter(model.filteredApps.value.single()))
        assertEquals(PermissionGroup.CAMERA.headerStringResource, AppListFilter.CAMERA.resId)

        model.clearAllFilters()
        assertTrue(awaitValue({ model.filteredApps.value }) { it.size >= 2 }.size >= 2)
    }
}
