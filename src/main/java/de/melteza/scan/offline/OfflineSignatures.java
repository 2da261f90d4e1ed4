/*
 * Finds two signature files by walking a directory tree once, at construction time, and exposes
 * them through getters. The constructor collects every regular file below the given path and keeps
 * the files named file.sig and names.sig. If several files share a name, the one seen last wins,
 * and File.listFiles gives no guaranteed order. A getter returns null if the path is missing or no
 * such file was found.
 */
package de.melteza.scan.offline;

import java.io.File;
import java.util.ArrayList;

public class OfflineSignatures {
    private File namesSig;
    private File fileSig;

    public OfflineSignatures(String path) {
        File root = new File(path);
        fillFileLists(root);
    }

    private void fillFileLists(File root) {
        if(root.exists()) {
            ArrayList<File> sigFiles = listFilesForFolderRecoursively(root);
            for(File file : sigFiles) {
                switch(file.getName()) {
                    case "file.sig":
                        fileSig = file;
                        break;
                    case "names.sig":
                        namesSig = file;
                        break;
                }
            }
        }
    }

    private ArrayList<File> listFilesForFolderRecoursively(final File folder) {
        ArrayList<File> sigFiles = new ArrayList<>();
        // listFiles returns null for a non-directory or an unreadable folder, and that case is
        // treated as an empty list.
        File[] files = folder.listFiles();
        if(files != null) {
            for(final File fileEntry : files) {
                if(fileEntry.isDirectory()) {
                    sigFiles.addAll(listFilesForFolderRecoursively(fileEntry));
                } else {
                    sigFiles.add(fileEntry);
                }
            }
        }
        return sigFiles;
    }

    public File getFileSig() {
        return fileSig;
    }

    public File getNamesSig() {
        return namesSig;
    }
}
