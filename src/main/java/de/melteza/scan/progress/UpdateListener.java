package de.melteza.scan.progress;

import de.melteza.scan.enums.EngineType;

public interface UpdateListener {
    /**
     * Callback that receives progress updates with a type code, added and deleted strings, and the
     * engine.
     */
    void updateProgress(int type, String added, String deleted, EngineType engine);
}
