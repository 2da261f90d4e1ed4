package de.melteza.scan;

import java.io.File;
import java.io.FileFilter;

/**
 * Walks a directory tree depth first and hands every file the filter accepts to an operation;
 * directories are entered when the filter accepts them too.
 */
class FileWalker {

    private final FileFilter filter;
    private final File startPoint;

    private FileWalker(FileFilter filter, File startPoint) {
        this.filter = filter;
        this.startPoint = startPoint;
    }

    static Builder builder() {
        return new Builder();
    }

    void walkFilesWithExecutor(OnFileMatchOperation operation) {
        walk(startPoint, operation);
    }

    private void walk(File dir, OnFileMatchOperation operation) {
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, operation);
            } else {
                operation.executeOnFile(file);
            }
        }
    }

    static class Builder {
        private FileFilter filter = file -> true;
        private File startPoint;

        Builder withFileAndDirectoryFilter(FileFilter filter) {
            this.filter = filter;
            return this;
        }

        Builder withStartPoint(File startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        FileWalker build() {
            return new FileWalker(filter, startPoint);
        }
    }
}
