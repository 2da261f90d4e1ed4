package de.melteza.scan;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.offline.OfflineSignatures;
import de.melteza.scan.progress.ProgressReporter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Offline engine: matches the MD5 hashes the FileScanner listed against file.sig and names its
 * detections from names.sig.
 * <p>
 * Both files are sequences of records, each a 2-byte little-endian length and that many bytes.
 * names.sig (as {@code um.signatures.SignatureDb} reads it): tag 0 is a malware type (4-byte id,
 * name length byte, UTF-8 name, category byte), tag 1 a family (4-byte id, name length byte, name).
 * file.sig: the first 8 bytes of a file's or classes.dex's MD5, the type id (1 byte), the family id
 * (2 bytes) and the variant letter (1 byte: 0 none, 1 A, 2 B, ...).
 */
class OfflineScan implements ScanModule {

    private final OfflineSignatures signatures;
    private volatile boolean running;
    private volatile boolean canceled;

    OfflineScan(OfflineSignatures signatures) {
        this.signatures = signatures;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void startScanAsync(ScanModuleCallback callback, ScanType scanType, String fileOrDir, ArrayList<MalwareEntry> malwareBuffer, ProgressReporter progressReporter) {
        running = true;
        canceled = false;
        long start = System.currentTimeMillis();
        ArrayList<MalwareEntry> found = new ArrayList<>();
        int exception = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
        int scanned = malwareBuffer != null ? malwareBuffer.size() : 0;
        try {
            if (signatures == null || signatures.getFileSig() == null || signatures.getNamesSig() == null) {
                throw new IOException("Offline signatures not found");
            }
            HashMap<String, byte[]> fileSigs = readFileSigs(signatures.getFileSig());
            HashMap<Integer, String> types = new HashMap<>();
            HashMap<Integer, String> families = new HashMap<>();
            HashMap<Integer, Integer> categories = new HashMap<>();
            readNames(signatures.getNamesSig(), types, families, categories);
            for (int i = 0; i < scanned && !canceled; i++) {
                MalwareEntry entry = malwareBuffer.get(i);
                if (progressReporter != null) {
                    progressReporter.reportScanProgress(Math.round((100.0F / scanned) * i), entry.getPackageOrFileName(), EngineType.OFFLINE);
                }
                String hash = entry.getHash();
                if (hash == null || hash.length() < 16) {
                    continue;
                }
                byte[] data = fileSigs.get(hash.substring(0, 16).toLowerCase(Locale.ROOT));
                if (data != null) {
                    int type = data[0] & 0xff;
                    int family = (data[1] & 0xff) | ((data[2] & 0xff) << 8);
                    String name = "Android." + nameOrId(types, type) + "." + nameOrId(families, family) + variant(data[3] & 0xff);
                    Integer category = categories.get(type);
                    found.add(entry.withDetection(new MalwareName(name, category != null ? category : 0), EngineType.OFFLINE));
                }
            }
            if (canceled) {
                exception = ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue();
            }
        } catch (IOException e) {
            Log.error(Flow.SCAN, getClass(), "Offline scan failed.", e);
            exception = ScanResult.ExceptionTypeEnum.IO_PROBLEM.getExceptionValue();
        } finally {
            running = false;
        }
        callback.finished(EngineType.OFFLINE, new ScanResult(scanned, System.currentTimeMillis() - start, EngineType.OFFLINE, exception, found));
    }

    @Override
    public void stopScan() {
        canceled = true;
    }

    private static String nameOrId(HashMap<Integer, String> names, int id) {
        String name = names.get(id);
        return name != null ? name : String.valueOf(id);
    }

    private static String variant(int letter) {
        StringBuilder index = new StringBuilder();
        while (letter > 0) {
            letter--;
            index.insert(0, (char) ('A' + letter % 26));
            letter /= 26;
        }
        return index.length() > 0 ? "." + index : "";
    }

    private static HashMap<String, byte[]> readFileSigs(File fileSig) throws IOException {
        HashMap<String, byte[]> sigs = new HashMap<>();
        for (byte[] record : readRecords(fileSig)) {
            if (record.length >= 12) {
                StringBuilder hash = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    hash.append(String.format("%02x", record[i] & 0xff));
                }
                byte[] data = new byte[4];
                System.arraycopy(record, 8, data, 0, 4);
                sigs.put(hash.toString(), data);
            }
        }
        return sigs;
    }

    private static void readNames(File namesSig, HashMap<Integer, String> types, HashMap<Integer, String> families,
                                  HashMap<Integer, Integer> categories) throws IOException {
        for (byte[] record : readRecords(namesSig)) {
            if (record.length < 6 || (record[0] != 0 && record[0] != 1)) {
                continue;
            }
            int id = (record[1] & 0xff) | ((record[2] & 0xff) << 8) | ((record[3] & 0xff) << 16) | ((record[4] & 0xff) << 24);
            int length = record[5] & 0xff;
            String name = new String(record, 6, length, StandardCharsets.UTF_8);
            if (record[0] == 0) {
                types.putIfAbsent(id, name);
                categories.putIfAbsent(id, record.length > 6 + length ? (int) record[6 + length] : 0);
            } else {
                families.putIfAbsent(id, name);
            }
        }
    }

    private static ArrayList<byte[]> readRecords(File file) throws IOException {
        ArrayList<byte[]> records = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            while (true) {
                int low = in.read();
                int high = in.read();
                if (low < 0 || high < 0) {
                    break;
                }
                byte[] record = new byte[low | (high << 8)];
                try {
                    in.readFully(record);
                } catch (EOFException e) {
                    break;
                }
                records.add(record);
            }
        }
        return records;
    }
}
