package de.melteza.mobilesecurity.update.inapp

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallErrorCode
import de.melteza.mobilesecurity.navigation.RootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The in-app update of Play: RootActivity asks Play's update manager on each resume and starts the
 * update flow it offers, or completes an update already downloaded. There is no Play Store under
 * Robolectric: Play's own FakeAppUpdateManager plays the store. RootActivity gets its handler from
 * App's graph at onCreate; the test hands it one over the fake before onResume, where the check runs.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = FakeAppUpdateManager(context)

    /**
     * Runs whatever is queued on the main looper. Every check below reads its outcome only after
     * this, since the handler's callbacks are delivered through that queue.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rootActivityStartsTheOfferedFlexibleUpdateAndCompletesItOnceDownloaded() {
        store.setUpdateAvailable(1000400, AppUpdateType.FLEXIBLE)
        // A low priority on an update that allows the flexible type leads to the flexible flow,
        // not the immediate one.
        store.setUpdatePriority(2)
        val controller = Robolectric.buildActivity(RootActivity::class.java).create()
        // Set between create and start, so this handler over the fake replaces the one taken at
        // onCreate before onResume runs the check.
        controller.get().inAppUpdateHandler = InAppUpdateHandler(store)
        controller.start().postCreate(null).resume().visible()
        idle()

        assertTrue(store.isConfirmationDialogVisible)
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        // The update is downloaded but not installed: completing waits for the next resume.
        assertFalse(store.isInstallSplashScreenVisible)

        // The next time the app comes to the front, the downloaded update is installed.
        controller.pause().resume()
        idle()
        assertTrue(store.isInstallSplashScreenVisible)
        // This build is the "download" flavour, which the Play Store does not manage: the Dashboard
        // schedules no background in-app update check.
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("InAppUpdateWorker").get().isEmpty())
    }

    @Test
    fun priorityChoosesTheUpdateTypeWithoutFallingBackToTheOther() {
        fun check(): String {
            var outcome = "none"
            // Callback order: no update, already downloaded, offered update with its chosen type,
            // failure.
            InAppUpdateHandler(store).checkForUpdate({ outcome = "no update" }, { outcome = "downloaded" },
                { _: AppUpdateInfo, type: Int -> outcome = if (type == AppUpdateType.IMMEDIATE) "immediate" else "flexible" },
                { outcome = "failed" })
            idle()
            return outcome
        }

        store.setUpdateNotAvailable()
        assertEquals("no update", check())
        store.setUpdateAvailable(1000400, AppUpdateType.IMMEDIATE)
        store.setUpdatePriority(5)
        assertEquals("immediate", check())
        store.setUpdatePriority(3)
        // Priority 3 asks for the flexible type, which this update does not offer, so nothing is
        // started and there is no fallback to immediate.
        assertEquals("no update", check())
        store.setUpdateAvailable(1000400, AppUpdateType.FLEXIBLE)
        assertEquals("flexible", check())
        store.setUpdatePriority(4)
        // Priority 4 is not answered with the flexible type, even though that is the only type
        // offered.
        assertEquals("no update", check())
        // With an install error set, the failure callback is reached instead of "no update", even
        // at the same priority and type.
        store.setInstallErrorCode(InstallErrorCode.ERROR_API_NOT_AVAILABLE)
        assertEquals("failed", check())
    }
}
