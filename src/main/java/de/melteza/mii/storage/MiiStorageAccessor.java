package de.melteza.mii.storage;

import java.io.File;
import java.util.List;

/**
 * Where Mii protocol reports and send reports are kept until the transmitter sends or drops them.
 */
public interface MiiStorageAccessor {

    /**
     * Creates a new, empty protocol file, named for an app scan or a full scan; null when it can't.
     */
    File createMiiProtocolFile(boolean isAppScan);

    /**
     * The protocol files waiting to be sent, oldest first.
     */
    List<File> getMiiProtocolFiles();

    /**
     * The send report counterpart of createMiiProtocolFile, which may also return null.
     */
    File createMiiSendReport();

    void deleteMiiSendReports();

    void writeContentToFile(File file, String content);

    /**
     * Accepts a file that may already be gone.
     */
    void deleteFile(File file);
}
