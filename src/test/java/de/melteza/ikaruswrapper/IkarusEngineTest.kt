package de.melteza.ikaruswrapper

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import de.melteza.ikaruswrapper.json.InitConfig
import de.melteza.ikaruswrapper.json.VerdictStatus
import de.melteza.ikaruswrapper.scan.ScanEvent
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanRequest
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNoUpdate
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateSuccess
import de.melteza.ikaruswrapper.standin.SignatureUpdateServer
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scan engine as the app starts it (App.initScanModule: IkarusEngine.init with the signature
 * file in filesDir), over the stand-in native engine and the shipped signature file.
 */
@RunWith(RobolectricTestRunner::class)
class IkarusEngineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The signature file that init reads and that signature updates replace.
     */
    private val vdb get() = File(context.filesDir, "IKA.vdb")

    @Before
    fun startEngine() = runBlocking {
        // 0 is init's success result.
        assertEquals(0L, IkarusEngine.init(initConfig = InitConfig(signatureDiskLocation = vdb.path, platform = "android")))
    }

    private fun scan(request: ScanRequest): ScanFinished = runBlocking {
        withTimeout(20_000) {
            // The collector starts UNDISPATCHED, so it is subscribed before the scan is queued.
            // Started later, it could miss the ScanFinished event. The whole scan fails after 20
            // s.
            val finished = async(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                IkarusEngine.events.filterIsInstance<ScanFinished>().first()
            }
            IkarusEngine.queueScan(context, request)
            finished.await()
        }
    }

    private fun file(name: String, content: String) = File(context.cacheDir, name).apply { writeText(content) }

    @Test
    fun sideLoadedFilesAreMatchedAgainstTheShippedSignatures() {
        val infected = scan(SideLoadScanRequest(file("a.apk", "xx SECURITY-APP-TEST-SIGNATURE-INFECTED xx"), true))
        assertEquals(1, infected.infections.size)
        assertEquals("Test.Sample.Infected", infected.infections[0].sigName)
        // The marker text inside the file matches a shipped signature with this name and verdict.
        assertEquals(VerdictStatus.INFECTED, infected.infections[0].verdict)

        assertFalse(scan(SideLoadScanRequest(file("b.apk", "nothing to see"), true)).isInfected)
    }

    @Test
    fun aFileTheEngineCannotReadIsNoFinding() {
        // The engine answers with an error for each of the wrapper's three attempts.
        val result = scan(SideLoadScanRequest(File(context.cacheDir, "missing.apk"), true))
        // A file the engine cannot read still counts as one scanned file but yields no infection.
        assertFalse(result.isInfected)
        assertEquals(1, result.filesScanned)
    }

    @Test
    fun anApkIsFoundByTheContentOfItsEntries() {
        // The marker sits only inside a zip entry, so a match shows that entries are unpacked and
        // scanned.
        val apk = File(context.cacheDir, "c.apk")
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("classes.dex"))
            it.write("dex SECURITY-APP-TEST-SIGNATURE-ADWARE".toByteArray())
        }
        val result = scan(SideLoadScanRequest(apk, true))
        assertEquals(VerdictStatus.ADWARE, result.infections.single().verdict)
    }

    @Test
    fun signaturesUpdateFromTheServerFullThenDiff() = runBlocking {
        val newVdb = File(context.cacheDir, "new.vdb").apply {
            // The new line is semicolon-separated: 3, the name, the verdict, then the pattern in
            // hex with two lowercase digits per byte. The 19-character pattern gives 38 hex
            // digits.
            writeText(vdb.readText() + "3;Test.Sample.New;infected;" + "NEW-SIGNATURE-THREE".toByteArray().joinToString("") { "%02x".format(it) } + "\n")
        }
        val patch = File(context.cacheDir, "p.vdu").apply { writeText("IKA-VDU 1\n-3\n+4;Test.Sample.Four;infected;" + "SIGNATURE-FOUR".toByteArray().joinToString("") { "%02x".format(it) } + "\n") }
        // Version 7 is offered as a full file with no patch.
        SignatureUpdateServer(newVdb, 7, null).use { server ->
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SIGNATURE_UPDATE_URL", server.url).commit()
            assertTrue(IkarusEngine.updateSignatures(context, false, "user", "pass") is IkarusUpdateSuccess)
            assertEquals(7L, IkarusWrapperPreferences(context).internalVersion)
            // Asking again at the same version gives IkarusNoUpdate.
            assertEquals(IkarusNoUpdate, IkarusEngine.updateSignatures(context, false, "user", "pass"))
        }
        assertEquals("Test.Sample.New", scan(SideLoadScanRequest(file("d.apk", "NEW-SIGNATURE-THREE"), true)).infections.single().sigName)

        // The next version comes as a patch of version 7.
        val patched = File(context.cacheDir, "patched.vdb")
        // Version 8 is built locally from version 7 and the patch, so the served file matches what
        // applying the patch gives. 0 means success.
        assertEquals(0L, IkarusEngineWrapper.applyPatch(newVdb.path, patched.path, patch.path))
        SignatureUpdateServer(patched, 8, patch).use { server ->
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SIGNATURE_UPDATE_URL", server.url).commit()
            assertTrue(IkarusEngine.updateSignatures(context, false, "user", "pass") is IkarusUpdateSuccess)
        }
        assertEquals(8L, IkarusWrapperPreferences(context).internalVersion)
        // After the diff update, signature 3 no longer matches and signature 4 does.
        assertFalse(scan(SideLoadScanRequest(file("e.apk", "NEW-SIGNATURE-THREE"), true)).isInfected)
        assertTrue(scan(SideLoadScanRequest(file("f.apk", "SIGNATURE-FOUR"), true)).isInfected)
    }
}
