package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.requestunblockapp.PutResponse;

/**
 * Model of the JSON-structure for the app unblocking response from the mms.
 *
 */
public class UnblockAppResponse extends PutResponse {
    /**
     * Only stored here. Nothing in this class reads it.
     */
    String eTag;

    public void setETag(final String _eTag) {
        eTag = _eTag;
    }

    public void process(final Context con) {
    }

}
