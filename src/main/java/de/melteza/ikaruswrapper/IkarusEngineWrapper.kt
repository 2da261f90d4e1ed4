/*
 * Loads the native scan libraries, starts the engine and forwards scan, cancel, signature-reload
 * and patch calls to it, passing configs as JSON strings. A shared flag starts false and becomes
 * true once init() returns, and every other public call suspends until then. So init() must run
 * first, or the other calls stay suspended. Each scan gets up to three attempts, and a third
 * failure caused by engine-reported errors still hands back the decoded result.
 */
package de.melteza.ikaruswrapper

import de.melteza.ikaruswrapper.json.InitConfig
import de.melteza.ikaruswrapper.json.ScanConfig
import de.melteza.ikaruswrapper.json.ScanResultOutput
import de.melteza.ikaruswrapper.scan.ScanEngineError
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Wrapper object for the Ikarus Engine.
 */
object IkarusEngineWrapper {

    //isEngineReady behaves like a semaphore: the engine calls wait until init() has run
    private val isEngineReady = MutableStateFlow(false)

    suspend fun init(config: InitConfig): Long {
        // The libraries are loaded before mInit is called, because the external functions below
        // can only bind once their native code is loaded.
        System.loadLibrary("_t3")
        System.loadLibrary("_t3scan")
        System.loadLibrary("_tLibWrapper")
        val parsedConfig = Json.encodeToString(InitConfig.serializer(), config)

        val out = mInit(parsedConfig)

        // Readiness is set whatever code mInit returns, so waiting callers resume even when that
        // code reports a failure.
        isEngineReady.emit(true)
        Log.debug(Flow.SCAN, this::class.java, "Engine is ready")

        return out
    }

    //start scan
    suspend fun scan(config: ScanConfig): ScanResultOutput? {
        //Waiting until isEngineReady is true, so scan() waits for the semaphore
        isEngineReady.first { it }

        // Unknown keys in the engine's JSON are skipped, so extra fields do not make decoding
        // fail.
        val json = Json { ignoreUnknownKeys = true }

        var out: ScanResultOutput? = null

        for (i in 1..3) {
            try {
                val parsedConfigString = json.encodeToString(ScanConfig.serializer(), config)

                val nativeResult = mScan(String(parsedConfigString.toByteArray(Charsets.UTF_8), Charsets.UTF_8))

                // A null or empty reply means the engine cancelled the scan, so it returns null at
                // once without a retry.
                if (nativeResult.isNullOrEmpty()) {
                    Log.debug(Flow.SCAN, this::class.java, "Scan was canceled in engine")
                    return null
                }

                // With the nullable serializer, a JSON null literal decodes to null, and that null
                // is returned as the result.
                out = json.decodeFromString(ScanResultOutput.serializer().nullable, nativeResult)

                val errors = out?.verdict?.errors
                if (!errors.isNullOrEmpty()) {
                    // Throwing here sends engine-reported errors into the retry path below, just
                    // like parse or native failures.
                    throw ScanEngineError(errors)
                }

                return out

            } catch (e: Exception) {
                // On attempts 1 and 2, any exception is logged and the loop retries. On attempt 3,
                // a ScanEngineError returns that attempt's decoded result with its errors, and any
                // other exception propagates.
                if (i < 3) {
                    Log.warn(Flow.SCAN, this::class.java, "Scan attempt $i failed, trying 3 times;\n${e.message}")
                } else if(e is ScanEngineError) {
                    Log.warn(Flow.SCAN, this::class.java, "Got scan error code in try $i. Error: ${out?.verdict?.errors?.joinToString()}")
                    return out
                } else {
                    throw e
                }
            }
        }

        return null
    }

    suspend fun cancelScan() {
        //Waiting until isEngineReady is true, so cancelScan() has to wait for the semaphore
        isEngineReady.first { it }
        mCancelScan()
    }

    suspend fun reloadVdb(): Long {
        isEngineReady.first { it }
        return mReloadVdb()
    }

    suspend fun applyPatch(currentPath: String, oldPatchPath: String, newPatchPath: String): Long {
        isEngineReady.first { it }
        return mApplyPatch(currentPath, oldPatchPath, newPatchPath)
    }

    /**
     * These are bound to the native libraries loaded in init().
     */
    private external fun mInit(config: String): Long
    private external fun mScan(config: String): String?
    private external fun mCancelScan()
    private external fun mReloadVdb(): Long
    private external fun mApplyPatch(currentPath: String, oldPatchPath: String, newPatchPath: String): Long
}
