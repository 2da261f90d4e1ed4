/*
 * Updates the engine's signature database. It either patches a working copy of the installed vdb
 * with downloaded diff files or downloads and unpacks a full archive, then swaps the result into
 * the engine's signature location. Both public entry points first authenticate and create a work
 * directory under filesDir. They then get an IkarusUpdateResult from performDiffUpdate or
 * performFullUpdate and pass it to handleUpdateResult. handleUpdateResult installs the result with
 * a backup, reloads or initialises the engine, restores the backup on rejection, and writes the
 * new internal version and creation date to preferences. The work directory is deleted only after
 * handleUpdateResult, including any full-update retries, has returned.
 */
package de.melteza.ikaruswrapper.signatureUpdate

import android.content.Context
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.IkarusEngineWrapper
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.ikaruswrapper.updatemanager.SignatureAuthRequest
import de.melteza.ikaruswrapper.updatemanager.SignatureAuthResponse
import de.melteza.ikaruswrapper.updatemanager.SignatureDownloadLocation
import de.melteza.ikaruswrapper.updatemanager.SignatureInfoRequest
import de.melteza.ikaruswrapper.updatemanager.SignatureInfoResponse
import de.melteza.ikaruswrapper.updatemanager.SignatureResponse
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.ktor.http.HttpStatusCode
import java.io.File
import java.util.Date
import java.util.Properties

/**
 * The file count minus one is compared, so a diff list of 13 files still qualifies for a diff
 * update, while 14 files force a full update.
 */
private const val MAX_DIFFS = 12

/**
 * isStaging picks the GDATA location, otherwise AKAMAI, for every signature info request this
 * class sends.
 */
internal class PatchManager(
    private val context: Context,
    private val downloadManager: DownloadManager,
    private val ikarusWrapperPreferences: IkarusWrapperPreferences,
    private val isStaging: Boolean
) {

    /**
     * The incremental path sends the installed internal version so the server can answer with a
     * diff, no content or a full set. Because initEngineAfterUpdate is false, a successful result
     * is loaded into the running engine by reloadVdb rather than by a fresh init.
     */
    suspend fun updateSignatures(
        username: String,
        password: String
    ): IkarusUpdateResult {
        // Authenticate first
        val authResponse = downloadManager.auth(SignatureAuthRequest(username, password))
        // On auth failure nothing has been created on disk yet, so returning early needs no
        // cleanup.
        if (authResponse.httpResponse != HttpStatusCode.OK || authResponse.responseData == null) {
            Log.error(Flow.SIGNATURES, javaClass, "Could not get auth data: ${authResponse.httpResponse}")
            return IkarusAuthFailed
        }
        // Only the token is needed for the info call, but the whole auth response is kept so that
        // later full-update fallbacks can reuse it without authenticating again.
        val token = (authResponse.responseData as SignatureAuthResponse).token

        val downloadLocation = if (isStaging) {
            SignatureDownloadLocation.GDATA
        } else {
            SignatureDownloadLocation.AKAMAI
        }
        val signatureInfoResponse =
            downloadManager.signatureInfo(
                token,
                SignatureInfoRequest(
                    internalVersionInstalled = ikarusWrapperPreferences.internalVersion,
                    internalVersionRequested = null,
                    downloadLocation = downloadLocation
                )
            )
        // NoContent is checked before the generic OK check, so "nothing newer" is reported as
        // IkarusNoUpdate instead of as a failure.
        if (signatureInfoResponse.httpResponse == HttpStatusCode.NoContent) {
            Log.debug(Flow.SIGNATURES, javaClass, "No signature updates found")
            return IkarusNoUpdate
        }
        if (signatureInfoResponse.httpResponse != HttpStatusCode.OK || signatureInfoResponse.responseData == null) {
            Log.error(Flow.SIGNATURES, javaClass, "Could not get signature info: ${signatureInfoResponse.httpResponse}")
            // Any other non-OK status or an empty body is also reported as IkarusAuthFailed.
            return IkarusAuthFailed
        }

        // Both entry points use this same path, and the mkdir result is ignored, so an already
        // existing directory is simply reused.
        val downloadDir = File("${context.filesDir}/signatureUpdate")
        downloadDir.mkdir()
        // A diff update needs both the server's isDiffUpdate flag and a file list within
        // MAX_DIFFS. Otherwise a fresh full update is requested, ignoring the files just listed.
        val result: IkarusUpdateResult = if ((signatureInfoResponse.responseData as SignatureInfoResponse).isDiffUpdate &&
            (signatureInfoResponse.responseData as SignatureInfoResponse).files.size - 1 <= MAX_DIFFS
        ) {
            Log.debug(Flow.SIGNATURES, PatchManager::class.java, "Performing diff update")
            performDiffUpdate(downloadDir, signatureInfoResponse.responseData as SignatureInfoResponse)
        } else {
            Log.debug(Flow.SIGNATURES, PatchManager::class.java, "Performing full update")
            performFullUpdate(downloadDir, authResponse.responseData as SignatureAuthResponse, null)
        }

        // handleUpdateResult may download a full update into the same directory, so the directory
        // is deleted in also only after every retry has finished.
        return handleUpdateResult(
            result,
            downloadDir,
            authResponse.responseData as SignatureAuthResponse,
            initEngineAfterUpdate = false
        ).also {
            downloadDir.deleteRecursively()
        }
    }

    /**
     * Always performs a full update. internalVersion is forwarded as the requested version, and
     * initEngineAfterUpdate decides between reloading the running engine and initialising it from
     * the saved config.
     */
    suspend fun updateFullSignatures(
        username: String,
        password: String,
        internalVersion: Long?,
        initEngineAfterUpdate: Boolean,
    ): IkarusUpdateResult {
        // Authenticate first
        val authResponse = downloadManager.auth(SignatureAuthRequest(username, password))
        if (authResponse.httpResponse != HttpStatusCode.OK || authResponse.responseData == null) {
            Log.error(Flow.SIGNATURES, javaClass, "Could not get auth data: ${authResponse.httpResponse}")
            return IkarusAuthFailed
        }

        val downloadDir = File("${context.filesDir}/signatureUpdate")
        downloadDir.mkdir()

        Log.debug(Flow.SIGNATURES, PatchManager::class.java, "Performing full update")
        val result =
            performFullUpdate(downloadDir, authResponse.responseData as SignatureAuthResponse, internalVersion)

        return handleUpdateResult(
            result,
            downloadDir,
            authResponse.responseData as SignatureAuthResponse,
            initEngineAfterUpdate = initEngineAfterUpdate
        ).also {
            downloadDir.deleteRecursively()
        }
    }

    /**
     * Dispatches on the result type. A success is installed, IkarusFullUpdateFailed is logged and
     * returned, and IkarusDiffUpdateFailed triggers a full download that is handled recursively.
     * Any other result, such as IkarusAuthFailed from a full update, is returned unchanged.
     * fullUpdateFallback bounds the recursion after a rejected database.
     */
    internal suspend fun handleUpdateResult(
        result: IkarusUpdateResult,
        downloadDir: File,
        authResponseObject: SignatureAuthResponse,
        fullUpdateFallback: Boolean = true,
        initEngineAfterUpdate: Boolean
    ): IkarusUpdateResult {
        if (result is IkarusUpdateSuccess) {
            val vdb = IkarusEngine.savedInitConfig.signatureDiskLocation
            // Reload branch: the live vdb must already exist, because File.copyTo throws
            // NoSuchFileException when its source is missing.
            if (!initEngineAfterUpdate) {
                val currentVdbFile = File(vdb)
                val backupVdbFile = File("$vdb.bak")
                // The backup is taken before the live file is overwritten, so a reload failure can
                // restore the previous signatures.
                currentVdbFile.copyTo(backupVdbFile, overwrite = true)
                File(result.vdbPath).copyTo(currentVdbFile, overwrite = true)

                val initResult = IkarusEngineWrapper.reloadVdb()
                // A non-zero reload code means the engine rejected the new database. The backup is
                // copied back and reloaded so the engine keeps running on the old signatures
                // before any retry.
                if (initResult != 0L) {
                    backupVdbFile.copyTo(currentVdbFile, overwrite = true)
                    backupVdbFile.delete()
                    IkarusEngineWrapper.reloadVdb()
                    Log.error(
                        Flow.SIGNATURES,
                        javaClass,
                        "Unable to initialize engine with new database: $initResult"
                    )
                    // Trace: a diff success fails to reload with the fallback true, so a full
                    // update is handled with the fallback false. If that reload also fails, this
                    // returns IkarusLoadFailed, so at most one retry happens here.
                    if (!fullUpdateFallback) {
                        return IkarusLoadFailed
                    }
                    Log.debug(
                        Flow.SIGNATURES,
                        PatchManager::class.java,
                        "Trying to get new signatures by performing a full update"
                    )
                    // The positional false, false sets fullUpdateFallback and
                    // initEngineAfterUpdate to false.
                    return handleUpdateResult(
                        performFullUpdate(downloadDir, authResponseObject, null),
                        downloadDir,
                        authResponseObject,
                        false,
                        false
                    )
                }
                // The backup is removed only after the new database has loaded successfully.
                backupVdbFile.delete()
            } else {
                // An existing live vdb is backed up first, so a rejected database can be restored
                // and the engine initialised again with the previous signatures.
                val currentVdbFile = File(vdb)
                val backupVdbFile = File("$vdb.bak")
                // On a first install there is no live vdb, so no backup is made. An init failure
                // then leaves the rejected file in place and does not retry init.
                val hasBackup = currentVdbFile.exists()
                if (hasBackup) {
                    currentVdbFile.copyTo(backupVdbFile, overwrite = true)
                }
                File(result.vdbPath).copyTo(currentVdbFile, overwrite = true)
                // This branch starts the engine through init with the saved config instead of
                // reloadVdb.
                val initResult = IkarusEngineWrapper.init(IkarusEngine.savedInitConfig)
                if (initResult != 0L) {
                    if (hasBackup) {
                        backupVdbFile.copyTo(currentVdbFile, overwrite = true)
                        backupVdbFile.delete()
                        IkarusEngineWrapper.init(IkarusEngine.savedInitConfig)
                    }
                    // This branch has no full-update fallback and reports IkarusFullUpdateFailed
                    // even when the rejected result came from a diff.
                    Log.error(Flow.SCAN, javaClass, "Engine init result code: $initResult")
                    // TODO add dedicated error handling
                    return IkarusFullUpdateFailed
                }
                backupVdbFile.delete()
            }
            // Preferences are written only after the engine accepted the new vdb. A missing
            // InternalVersion or UnixTimeStamp key makes the getProperty result null, which throws
            // here before anything is stored.
            val internalVersion: String = result.signatureProperties.getProperty("InternalVersion")
            ikarusWrapperPreferences.internalVersion = internalVersion.toLong()
            val signatureCreationDate: Long = result.signatureProperties.getProperty("UnixTimeStamp").toLong()
            ikarusWrapperPreferences.signatureCreationDate = Date(signatureCreationDate * 1000L) // Multiply by 1000 as UnixTimestamp is in seconds not milliseconds
            return result
        } else if (result is IkarusFullUpdateFailed) {
            Log.error(Flow.SIGNATURES, PatchManager::class.java, "Full update failed, try again later")
            return result
        } else if (result is IkarusDiffUpdateFailed) {
            // fullUpdateFallback is left at its default of true, so a rejected full database after
            // this fallback can still trigger one more full download.
            Log.warn(Flow.SIGNATURES, PatchManager::class.java, "Diff update exited with error, fallback to full update")
            val fullUpdateResult = performFullUpdate(downloadDir, authResponseObject, null)
            return handleUpdateResult(
                fullUpdateResult,
                downloadDir,
                authResponseObject,
                initEngineAfterUpdate = initEngineAfterUpdate
            )
        }
        // Reached by IkarusAuthFailed, IkarusNoUpdate, IkarusLoadFailed and any other result type.
        return result
    }

    /**
     * Sends no installed version, so the info request asks for a complete set, optionally pinned
     * to internalVersion. Every file is then downloaded into downloadDir and sorted by its
     * extension.
     */
    internal suspend fun performFullUpdate(
        downloadDir: File,
        authResponseObject: SignatureAuthResponse,
        internalVersion: Long?,
    ): IkarusUpdateResult {
        val downloadLocation = if (isStaging) {
            SignatureDownloadLocation.GDATA
        } else {
            SignatureDownloadLocation.AKAMAI
        }
        val signatureInfoResponse =
            downloadManager.signatureInfo(
                authResponseObject.token,
                SignatureInfoRequest(
                    internalVersionInstalled = null,
                    internalVersionRequested = internalVersion,
                    downloadLocation = downloadLocation
                )
            )
        // Here NoContent is not special and, like any non-OK status, yields IkarusAuthFailed.
        if (signatureInfoResponse.httpResponse != HttpStatusCode.OK || signatureInfoResponse.responseData == null) {
            Log.error(Flow.SIGNATURES, javaClass, "Could not get signature info: ${signatureInfoResponse.httpResponse}")
            return IkarusAuthFailed
        }

        val responses =
            downloadManager.downloadFiles(downloadDir, signatureInfoResponse.responseData as SignatureInfoResponse)

        // downloadFiles reports a per-file status. A single non-OK file fails the whole update, so
        // partial sets are never used.
        if (responses.any { it.httpResponse != HttpStatusCode.OK }) {
            Log.error(Flow.SIGNATURES, javaClass, "One or more update files had a sha mismatch.")
            return IkarusFullUpdateFailed
        }

        var signatureProperties: Properties? = null
        var vdbFile: File? = null
        // Files are handled in the response order. If several archives or .ver files arrive, the
        // last one of each kind wins.
        responses.forEach {
            // Entries without a path are skipped.
            val path = it.responseData as String? ?: return@forEach
            val file = File(path)
            if (file.name.endsWith(".zip")) {
                vdbFile = downloadManager.unzipFile(downloadDir, file)
            } else if (file.name.endsWith(".ver")) {
                val property = Properties()
                property.load(java.io.FileInputStream(file))
                signatureProperties = property
            } else if (file.name.endsWith(".vdu")) {
                Log.warn(Flow.SIGNATURES, javaClass, "Got diff file in full update: ${file.name}")
            } else {
                Log.warn(Flow.SIGNATURES, javaClass, "Unknown file name / type: ${file.name}")
            }
        }
        // Success needs both a parsed .ver file and an unpacked vdb. If either is missing, the
        // result is IkarusFullUpdateFailed.
        if (signatureProperties != null && vdbFile != null) {
            return IkarusUpdateSuccess(
                signatureProperties!!,
                vdbFile!!.absolutePath,
                false
            )
        }
        return IkarusFullUpdateFailed
    }

    /**
     * Patches a copy of the live vdb inside downloadDir, so the live database stays untouched
     * until handleUpdateResult swaps it in.
     */
    internal suspend fun performDiffUpdate(
        downloadDir: File,
        signatureInfoResponse: SignatureInfoResponse
    ): IkarusUpdateResult {
        val responses = downloadManager.downloadFiles(downloadDir, signatureInfoResponse)

        // When one file has a sha mismatch then fallback to full update
        if (responses.any { it.httpResponse != HttpStatusCode.OK }) {
            Log.error(
                Flow.SIGNATURES,
                javaClass,
                "One or more patch files had a sha mismatch. Performing full update"
            )
            // Returning IkarusDiffUpdateFailed rather than downloading here lets
            // handleUpdateResult run the full-update fallback.
            return IkarusDiffUpdateFailed
        }

        // apply VDU updates
        // 1. copy the vdb file to the download directory
        val downloadFolderVdbFile = File(downloadDir, "android.vdb")
        val vdb = IkarusEngine.savedInitConfig.signatureDiskLocation
        // copyTo throws if the live vdb does not exist, so a diff update requires an installed
        // database.
        File(vdb).copyTo(downloadFolderVdbFile, overwrite = true)
        // 2. apply patches on the copy in the downloadDir (one after the other)
        var properties: Properties? = null
        // Each patch builds on the previous output, so after the first failure the remaining .vdu
        // files are skipped instead of being applied to a wrong base.
        var patchSucceeded = true
        // IMPORTANT: Sort the VDUs, so they're applied in correct order
        responses.filter { it.responseData != null }.sortedBy { it.responseData as String? }.forEach {
            val path = it.responseData as String
            val file = File(path)
            // TODO: skip if vdb directly? -> Don't need full vdbs in diff update
            if (file.name.endsWith(".zip")) {
                Log.warn(Flow.SIGNATURES, javaClass, "Got vdb archive file in full update: ${file.name}")
            } else if (file.name.endsWith(".ver")) {
                val property = Properties()
                property.load(java.io.FileInputStream(file))
                properties = property
            } else if (file.name.endsWith(".vdu")) {
                if (patchSucceeded) {
                    patchSucceeded = patchFile(downloadFolderVdbFile, file)
                } else {
                    Log.debug(Flow.SIGNATURES, javaClass, "Skipped patching of ${file.name}")
                }
            } else {
                Log.warn(Flow.SIGNATURES, javaClass, "Unknown file name / type: ${file.name}")
            }
        }
        // A missing .ver file or any failed patch yields IkarusDiffUpdateFailed, which
        // handleUpdateResult turns into a full update.
        return if (properties == null || !patchSucceeded) {
            IkarusDiffUpdateFailed
        } else {
            IkarusUpdateSuccess(properties!!, downloadFolderVdbFile.absolutePath, true)
        }
    }

    /**
     * Applies one diff to vdbFile in place, so the next call patches the updated file. It returns
     * false without touching vdbFile if either input is missing or the native patch returns a
     * non-zero code.
     */
    internal suspend fun patchFile(vdbFile: File, diffFile: File): Boolean {
        if (!vdbFile.exists()) {
            Log.error(Flow.SIGNATURES, PatchManager::class.java, "vdb copy in work dir does not exist")
            return false
        }

        if (!diffFile.exists()) {
            Log.error(Flow.SIGNATURES, PatchManager::class.java, "Diff file ${diffFile.name} does not exist")
            return false
        }

        // For example, the work copy android.vdb is patched into android.vdb.new beside it. On a
        // failed patch that file may remain until the work directory is deleted.
        val newVdbFile = File("${vdbFile.absolutePath}.new")

        Log.debug(Flow.SIGNATURES, PatchManager::class.java, "Patching; ${diffFile.name}")
        val patchResult = IkarusEngineWrapper.applyPatch(vdbFile.absolutePath, newVdbFile.absolutePath, diffFile.absolutePath)
        Log.debug(Flow.SIGNATURES, javaClass, "Patch completed with result $patchResult; ${diffFile.name}")
        if (patchResult == 0L) {
            // Copying the output over the input only on code 0 keeps vdbFile at its last good
            // state.
            newVdbFile.copyTo(vdbFile, overwrite = true)
            newVdbFile.delete()
            return true
        }

        Log.error(
            Flow.SIGNATURES,
            PatchManager::class.java,
            "Patch was not successful: ${diffFile.name} with code $patchResult"
        )
        return false
    }

    companion object
}
