package de.melteza.antiphishing

import de.melteza.antiphishing.data.connection.UrlCloud
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.CoroutineContext

/** The repository shortens the urls it is asked about and sends them to the url cloud. */
@RunWith(RobolectricTestRunner::class)
class UrlRepositoryImplTest {

    private val sent = ArrayList<String>()
    private val escaped = ArrayList<Throwable>()
    private val cloud = object : UrlCloud {
        override fun getVerdicts(urlsToRequest: ArrayList<String>, verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit) {
            sent.addAll(urlsToRequest)
        }
    }
    // Runs the checks at once and keeps what would escape their coroutine and end the app.
    private val repository = UrlRepositoryImpl(cloud, UrlShortener(), object : CoroutineContextProvider() {
        override val IO: CoroutineContext = Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> escaped.add(e) }
    })

    @Test
    fun aUrlTypedWithoutItsProtocolIsNotChecked() {
        repository.checkUrl("example.org") {}
        assertEquals(emptyList<Throwable>(), escaped)
        assertEquals(emptyList<String>(), sent)
    }

    @Test
    fun aUrlWithoutItsProtocolDoesNotKeepTheOthersFromTheCloud() {
        repository.checkUrls(arrayListOf("example.org/a", "https://scam.test/")) {}
        assertEquals(listOf("https://scam.test/"), sent)
    }
}
