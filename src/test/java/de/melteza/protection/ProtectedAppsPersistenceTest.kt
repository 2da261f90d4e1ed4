package de.melteza.protection

import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.packagemanager.AppDetailInteractor
import de.melteza.protection.database.b2b.ManagedAppControlDatabase
import de.melteza.protection.database.b2b.entities.ManagedProtectedApp
import de.melteza.protection.database.b2c.AppControlDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Protecting and unprotecting an app as the detail screen does, through Room; the state is read
 * back from a database opened anew on the same file, as after a restart.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedAppsPersistenceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Each test gets a fresh getInstance for its own application's context.
     */
    @Before
    fun setUp() = forgetDatabaseInstances()

    /**
     * This must open the same file name the singleton uses, or the reopened database starts empty.
     * Room refuses main-thread queries unless they are allowed.
     */
    private fun reopened(): AppControlDatabase =
        Room.databaseBuilder(context, AppControlDatabase::class.java, "app-control-db")
            .allowMainThreadQueries().build()

    @Test
    fun protectedAppsStayProtectedAndUnprotectedOnesStayUnprotectedAcrossARestart() {
        val interactor = AppDetailInteractor(
            AndroidPackageManager(context.packageManager),
            context.getSystemService(DevicePolicyManager::class.java)!!,
            context.getSystemService(AppOpsManager::class.java)!!
        )
        val database = AppControlDatabase.getInstance(context)
        interactor.saveAppToDatabase(database, "com.example.mail")
        interactor.saveAppToDatabase(database, "com.example.bank")
        // Mail is saved and then removed, which checks that a deletion persists, not just an
        // absence.
        interactor.deleteAppFromDatabase(database, "com.example.mail")
        // Bank is unlocked before the restart so the check below shows the unlock state survives.
        runBlocking { database.protectedAppsDao().updateProtectedAppUnlock("com.example.bank") }
        // Closed first, so the reopened connection reads only what reached the file.
        database.close()

        val dao = reopened().protectedAppsDao()
        runBlocking {
            assertEquals(listOf("com.example.bank"), dao.getAllProtectedApps().map { it.appPackageName })
            assertEquals(true, dao.getProtectedAppWithPackageName("com.example.bank")!!.isUnlocked)
            assertNull(dao.getProtectedAppWithPackageName("com.example.mail"))
            // Resetting clears the unlock but keeps the app protected, so the count stays 1.
            dao.resetUnlockedState()
            assertEquals(false, dao.getProtectedAppWithPackageName("com.example.bank")!!.isUnlocked)
            assertEquals(1, dao.getProtectedAppsCount())
            dao.deleteAllProtectedApps()
            assertEquals(0, dao.getProtectedAppsCount())
        }
    }

    @Test
    fun managedProtectedAppsAreStoredByPackageName() {
        val dao = ManagedAppControlDatabase.getInstance(context).managedProtectedAppsDao()
        runBlocking {
            dao.insertProtectedApp(ManagedProtectedApp("com.example.crm"))
            // Inserting the same package a second time must not add a row; the list below expects
            // one crm entry.
            dao.insertProtectedApp(ManagedProtectedApp("com.example.crm"))
            dao.insertProtectedApp(ManagedProtectedApp("com.example.chat"))
            dao.deleteProtectedApp("com.example.chat")
            assertEquals(listOf(ManagedProtectedApp("com.example.crm")), dao.getAllManagedProtectedApps())
            assertNull(dao.getManagedProtectedApp("com.example.chat"))
        }
    }
}

/**
 * The databases are process-wide singletons; each Robolectric test has an application of its own,
 * so a test starts from no open instance, as a new process would.
 */
internal fun forgetDatabaseInstances() {
    for (database in listOf(AppControlDatabase::class.java, ManagedAppControlDatabase::class.java)) {
        // Clears the static field named instance on each class. Renaming that field breaks every
        // test that calls this. The old instance is dropped but not closed.
        database.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
