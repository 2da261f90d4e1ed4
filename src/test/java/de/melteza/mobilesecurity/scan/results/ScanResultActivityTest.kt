package de.melteza.mobilesecurity.scan.results

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.dashboard.DashboardTest
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.view.InfectionAdapter
import de.melteza.mobilesecurity.scan.results.view.ScanInfoFragment
import de.melteza.mobilesecurity.scan.results.view.ScanResultActivity
import de.melteza.mobilesecurity2.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scan result screen (ScanResultActivity, as the manifest declares it) lists the stored infections and shows the scan info. */
@RunWith(RobolectricTestRunner::class)
class ScanResultActivityTest {
    /**
     * Every database and preference call below takes this application context.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun listsTheStoredInfectionAndOpensTheScanInfoAndBack() {
        // The stored infection points at a file that exists on disk, written with one byte.
        val infected = File(context.cacheDir, "infected.apk").apply { writeText("x") }
        // Room refuses queries on the main thread, so the insert runs on the IO dispatcher.
        // runBlocking holds the test until the row is stored, before the activity starts and reads
        // it.
        runBlocking {
            withContext(Dispatchers.IO) {
                InfectionsRepository(context, AppRoomDatabase.getDatabase(context).infectionDao).insert(
                    FileInfection("Test.Sample.Infected", "1", infected.path, "infected", true, false, false, ScanType.SYSTEM_SCAN, 1L))
            }
        }

        // setup() takes the activity through create, start and resume, so its list is inflated.
        val activity = Robolectric.buildActivity(ScanResultActivity::class.java).setup().get()

        val results = activity.findViewById<RecyclerView>(R.id.rv_results)!!
        // The adapter fills only once the stored infections are loaded, so the test polls rather
        // than reading the list at once.
        DashboardTest.waitFor { results.adapter != null && results.adapter!!.itemCount > 0 }
        val listed = (results.adapter as InfectionAdapter).infectionList
        // single() fails on an empty list or a list of more than one, so only the inserted
        // infection may be listed.
        assertEquals(infected.path, listed.single().path)
        assertEquals("Test.Sample.Infected", listed.single().detectionName)

        // The info button swaps the content for the info fragment and retitles the screen.
        shadowOf(activity).clickMenuItem(R.id.btn_info)
        DashboardTest.waitFor { activity.supportFragmentManager.findFragmentById(R.id.navigation_content) is ScanInfoFragment }
        assertEquals(context.getString(R.string.scan_info_title), activity.title)

        // Back pops the info fragment and keeps the activity; it must not finish the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        DashboardTest.waitFor { activity.findViewById<RecyclerView>(R.id.rv_results) != null }
        assertEquals(context.getString(R.string.scan_result_title), activity.title)
        assertTrue(!activity.isFinishing)
    }
}
