package de.melteza.scan;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The classes.dex stream of an APK together with the open zip it reads from (java.util.zip or
 * zip4j); closeAllStreams releases both.
 */
class DexFile {

    private final InputStream inputStream;
    private final Closeable zipFile;

    DexFile(InputStream inputStream, Closeable zipFile) {
        this.inputStream = inputStream;
        this.zipFile = zipFile;
    }

    InputStream getInputStream() {
        return inputStream;
    }

    void closeAllStreams() {
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        try {
            zipFile.close();
        } catch (IOException ignored) {
        }
    }
}
