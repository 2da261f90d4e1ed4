/*
 * Describes one signature release: a version number, a date, and the files that make it up, each
 * with a name, length and hash added through addFile. getCompleteFileList hands out a new list
 * holding the same SigFile objects, so callers can change that list without touching the internal
 * one; SigFile offers only getters.
 */
package de.melteza.mobilesecurity.sigfile;

import java.util.ArrayList;
import java.util.Date;

public class SigVersion {
    /**
     * An inner, non-static class, so each SigFile is tied to a SigVersion; addFile creates them
     * with the current instance.
     */
    public class SigFile {
        private String name = "";
        private int length = 0;
        private long hash = 0;

        public SigFile(String name, int length, long hash) {
            this.name = name;
            this.length = length;
            this.hash = hash;
        }

        public String getName() {
            return name;
        }

        public int getLength() {
            return length;
        }

        public long getHash() {
            return hash;
        }
    }

    private int sigVersion = 0;
    private ArrayList<SigFile> fileList = new ArrayList<SigFile>();
    private Date sigDate;

    public SigVersion(int sigVersion, Date sigDate) {
        this.sigVersion = sigVersion;
        this.sigDate = sigDate;
    }

    public void addFile(String name, int length, long hash) {
        this.fileList.add(new SigFile(name, length, hash));
    }

    public Date getSigDate() {
        return sigDate;
    }

    public int getSigVersion() {
        return this.sigVersion;
    }

    public ArrayList<SigFile> getCompleteFileList() {
        ArrayList<SigFile> tmpList = new ArrayList<SigFile>();
        for (SigFile file : this.fileList) {
            tmpList.add(file);
        }
        return tmpList;
    }
}
