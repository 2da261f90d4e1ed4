package de.melteza.um.response;

/**
 * Callback that receives a status from ServerStatus together with a license object.
 */
public interface ServerStatusListener {
    /**
     * @param status  the server status
     * @param license the license model
     */
    void onServerStatus(int status, Object license);
}
