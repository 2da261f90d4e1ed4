package de.melteza.ikaruswrapper.signatureUpdate

import de.melteza.ikaruswrapper.updatemanager.SignatureAuthRequest
import de.melteza.ikaruswrapper.updatemanager.SignatureAuthResponse
import de.melteza.ikaruswrapper.updatemanager.SignatureInfoRequest
import de.melteza.ikaruswrapper.updatemanager.SignatureInfoResponse
import de.melteza.ikaruswrapper.updatemanager.SignatureResponse
import de.melteza.ikaruswrapper.updatemanager.SignatureUpdateRepository
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.ktor.http.HttpStatusCode
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipFile

internal class DownloadManager(
    private val signatureUpdateRepository: SignatureUpdateRepository,
) {
    companion object {
        /**
         * [maximum number of download attempts per file]
         */
        private const val MAX_DOWNLOAD_RESTART = 3

        /**
         * [the buffer size used while extracting files]
         */
        private const val BUFFER_SIZE = 4096
    }

    /**
     * [this function will auth the device via the signature update repository]
     *
     * @param request [the auth request to send]
     * @return [the response indicates, if the request was successful or not]
     */
    internal suspend fun auth(
        request: SignatureAuthRequest,
    ): SignatureResponse<SignatureAuthResponse?> {
        return signatureUpdateRepository.auth(request)
    }

    /**
     * [this function will request informations and the new files of the signature]
     *
     * @param type [the type is passed on to the repository]
     * @param request [the signature info request to send]
     * @return [the response with the signature information]
     */
    internal suspend fun signatureInfo(
        type: String,
        request: SignatureInfoRequest,
    ): SignatureResponse<SignatureInfoResponse?> {
        return signatureUpdateRepository.signatureInfo(type, request)
    }

    /**
     * [this function will download the requested files into the given folder]
     *
     * @param downloadFolderPath [the folder the files are downloaded into]
     * @param signatureInfoResponse [the signatureInfoResponse contains the download url and the
     * files that should be downloaded]
     * @return [one response per file, the last attempt of each file]
     */
    internal suspend fun downloadFiles(
        downloadFolderPath: File,
        signatureInfoResponse: SignatureInfoResponse,
    ): List<SignatureResponse<String>> {
        val signatureUpdateFiles = signatureInfoResponse.files
        // Every file gets exactly one entry, in the same order as the files in the response, even
        // when all its attempts failed.
        return buildList(signatureUpdateFiles.size) {
            signatureUpdateFiles.forEach { signatureUpdateFile ->
                var downloadCounter = 0
                var downloadResponse: SignatureResponse<String>
                // The loop runs at most MAX_DOWNLOAD_RESTART times, so a file that never answers
                // with OK is tried three times and its third response is kept.
                do {
                    downloadResponse = signatureUpdateRepository.downloadFile(
                        downloadFolderPath,
                        signatureInfoResponse.downloadUrl,
                        signatureUpdateFile,
                    )
                    downloadCounter += 1
                    Log.info(
                        Flow.SIGNATURES,
                        this@DownloadManager::class.java,
                        "Download of file ${signatureUpdateFile.fileName} " +
                            "with result ${downloadResponse.httpResponse} with " +
                            "try $downloadCounter",
                    )
                } while (
                    downloadResponse.httpResponse != HttpStatusCode.OK &&
                    downloadCounter < MAX_DOWNLOAD_RESTART
                )
                add(downloadResponse)
            }
        }
    }

    /**
     * [this function will unzip the file into the "zip" folder of the work dir]
     *
     * @param ikarusWorkDir [the work dir the "zip" folder is created in]
     * @param zippedDownloadFile [the zip file to extract]
     * @return [the extracted .vdb file, or null if there is none]
     */
    internal fun unzipFile(ikarusWorkDir: File, zippedDownloadFile: File): File? {
        val signatureDir = File(ikarusWorkDir, "zip")
        // mkdir does not create missing parents and its result is ignored, so ikarusWorkDir must
        // already exist. An existing "zip" folder is reused, and files in it are overwritten.
        signatureDir.mkdir()

        var vdbDispoFile: File? = null

        ZipFile(zippedDownloadFile).use { zipFile ->
            val enumEntries = zipFile.entries()
            while (enumEntries.hasMoreElements()) {
                val entry = enumEntries.nextElement()
                zipFile.getInputStream(entry).use { inputEntryStream ->
                    val entryFile = File(signatureDir, entry.name)

                    // skip entries that would end up outside the target folder
                    if (!entryFile.canonicalPath.startsWith(signatureDir.canonicalPath + File.separator)) {
                        // This only leaves the use block for this entry. The loop then continues
                        // with the next entry, and the stream is still closed.
                        return@use
                    }

                    if (!entry.isDirectory) {
                        // if the entry is a file, extract it
                        extractFile(inputEntryStream, entryFile)

                        // If the archive holds several .vdb files, the last one extracted wins,
                        // because each match overwrites the earlier one.
                        if (entryFile.name.endsWith(".vdb")) {
                            vdbDispoFile = entryFile
                        }
                    } else {
                        // if the entry is a directory, make the directory
                        entryFile.mkdir()
                    }
                }
            }
        }
        return vdbDispoFile
    }

    /**
     * [this function will extract the file]
     *
     * @param inputEntryStream [the stream that is written to the file]
     * @param file [the target file]
     */
    private fun extractFile(inputEntryStream: InputStream, file: File) {
        // An existing file is truncated. If read or write throws, output is not closed.
        val output = BufferedOutputStream(FileOutputStream(file))
        val bytesIn = ByteArray(BUFFER_SIZE)
        var read: Int
        while (inputEntryStream.read(bytesIn).also { read = it } != -1) {
            output.write(bytesIn, 0, read)
        }
        output.close()
    }
}
