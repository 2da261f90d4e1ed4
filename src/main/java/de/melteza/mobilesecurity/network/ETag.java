package de.melteza.mobilesecurity.network;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * The combined ETag of an MDM settings request (written from its caller): "type=etag" for each
 * setting group asked for, comma separated, as MdmSettingsPostResponse splits the answer's ETag
 * again. The groups' ETags are those the last answer stored; the policy keeps its ETag in its
 * own database, so it is sent empty.
 */
public final class ETag {

    private ETag() {
    }

    public static String buildCustomETag(int types, Context context) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
        StringBuilder eTag = new StringBuilder();
        // The order of these calls fixes the order in the string: with only PROFILE and APP asked
        // and stored ETags a and b, it is PROFILE=a,APP=b, with the constants' numbers in place of
        // the names.
        append(eTag, types, PostRequest.Types.POLICY, "");
        append(eTag, types, PostRequest.Types.PROFILE, prefs.getProfileETag());
        append(eTag, types, PostRequest.Types.APP, prefs.getApplockETag());
        append(eTag, types, PostRequest.Types.ANTI_THEFT, prefs.getAntitheftETag());
        append(eTag, types, PostRequest.Types.CALL_FILTER, prefs.getCallfilterETag());
        append(eTag, types, PostRequest.Types.CONTACT, prefs.getPrivacyETag());
        return eTag.toString();
    }

    private static void append(StringBuilder eTag, int types, int type, String value) {
        // types is a bit set; a group is written only if its bit is set.
        if ((types & type) != 0) {
            // Commas go only between entries; if no group is asked for, the result is an empty
            // string.
            if (eTag.length() > 0) {
                eTag.append(',');
            }
            // A missing stored ETag is sent as an empty value after the '='.
            eTag.append(type).append('=').append(value == null ? "" : value);
        }
    }
}
