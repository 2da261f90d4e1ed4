package de.melteza.mobilesecurity.persistence

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionIgnorerCallback
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionUnignorerCallback
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Infections are kept in Room: only present files are stored, ignored ones drop out of the filtered list. */
@RunWith(RobolectricTestRunner::class)
class InfectionsRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = InfectionsRepository(context, AppRoomDatabase.getDatabase(context).infectionDao)

    /**
     * Starts an asynchronous call and idles the main looper until its callback delivers a value,
     * for at most 10 s (10_000 ms). A callback that delivers null counts as no answer, so T must
     * be a non-null value. On timeout, the `!!` turns the missing result into a
     * NullPointerException.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    /**
     * Loads either the full list or the filtered one, which leaves ignored infections out, and
     * waits for the callback.
     */
    private fun all(filtered: Boolean): List<Infection> = await { done ->
        val callback = object : IInfectionsListLoaderCallback {
            override fun onInfectionsListLoaded(infectionsList: List<Infection>) = done(infectionsList)
        }
        if (filtered) repository.getFilteredInfections(callback) else repository.getInfections(callback)
    }

    private fun infection(path: String) =
        FileInfection("Test.Sample.Infected", "1", path, "infected", true, false, false, ScanType.SYSTEM_SCAN, 1L)

    @Test
    fun storedInfectionsCanBeIgnoredUnignoredAndRemoved() = runBlocking {
        // The present file must exist on disk; gone.apk is never written.
        val present = File(context.cacheDir, "present.apk").apply { writeText("x") }
        // Both inserts run on an IO thread, away from the test's main thread.
        withContext(Dispatchers.IO) {
            repository.insert(infection(present.path))
            repository.insert(infection(File(context.cacheDir, "gone.apk").path))
        }
        // Only the infection whose file exists is kept, so single() also fails if gone.apk was
        // stored.
        val stored = all(filtered = false).single()
        assertEquals(present.path, stored.path)

        await<Infection> { done -> repository.ignore(stored, object : IInfectionIgnorerCallback {
            override fun onInfectionIgnored(ignoredInfection: Infection) = done(ignoredInfection)
        }) }
        // An ignored infection drops out of the filtered list but stays in the full one, flagged
        // as ignored.
        assertTrue(all(filtered = true).isEmpty())
        assertTrue(all(filtered = false).single().isIgnored)

        await<Infection> { done -> repository.unignore(stored, object : IInfectionUnignorerCallback {
            override fun onInfectionUnignored(unignoredInfection: Infection) = done(unignoredInfection)
        }) }
        assertEquals(present.path, all(filtered = true).single().path)

        // remove takes no callback, so the full list is polled for up to 10 s until it is empty.
        repository.remove(stored)
        val deadline = System.currentTimeMillis() + 10_000
        while (all(filtered = false).isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(all(filtered = false).isEmpty())
    }
}
