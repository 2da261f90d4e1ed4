/*
 * Holds the result of one HTTP exchange: the numeric status, the response body text (kept in the
 * status message) and a map of response headers. A new instance has status 0, an empty message and
 * an empty header map, so isOk is false until a status is set.
 */
package de.melteza.mobilesecurity.network;

import java.util.HashMap;
import java.util.Map;

public class HttpStatusResponse
{
    public static final int IO_FAILURE = -1;

    private int m_status;
    private String m_statusMessage;
    private Map<String,String> mHeaders;

    public HttpStatusResponse()
    {
        mHeaders=new HashMap<String,String>();
        m_statusMessage = "";
    }

    public int getStatus() {
        return m_status;
    }

    public void setStatus(int status) {
        this.m_status = status;
    }

    public String getStatusMessage() {
        return m_statusMessage;
    }

    public void setStatusMessage(String status_message) {
        this.m_statusMessage = status_message;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * The map lookup is case sensitive, so both spellings are tried, "ETag" first; a null map or a
     * missing header gives an empty string, never null.
     */
    public String getETag() {
        if(null==mHeaders)
        {
            return "";
        }
        if(mHeaders.containsKey("ETag"))
        {
            return mHeaders.get("ETag");
        }
        else if(mHeaders.containsKey("Etag"))
        {
            return mHeaders.get("Etag");
        }

        return "";
    }

    public boolean isOk()
    {
        // Only 2xx codes count as success, so the default 0 and IO_FAILURE (-1) both report false.
        return m_status>=200 && m_status <300;
    }
}
