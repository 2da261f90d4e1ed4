package de.melteza.scan;

import java.io.File;

/**
 * What the FileWalker does with each file its filter accepts.
 */
interface OnFileMatchOperation {
    void executeOnFile(File file);
}
