package de.melteza.mobilesecurity.activities.callfilter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.filter.FilterGroup;
import de.melteza.mobilesecurity.activities.filter.FilterGroupContact;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * The call and SMS filter's decision: the filter groups of the active call filter configuration
 * (filtergroup/filterlist) that are switched on and active now decide whether a call or SMS from or
 * to a number is blocked. A blacklist group blocks the numbers on its list (and the phone book's
 * when it includes it), a whitelist group blocks all others; a call without a number is blocked
 * unless the group allows anonymous calls. Message type 1 is a call, 2 an SMS.
 */
public class BlockConfiguration {

    public static final int DIRECTION_IN = 1;
    public static final int DIRECTION_OUT = 2;

    public static final int MESSAGE_TYPE_CALL = 1;
    public static final int MESSAGE_TYPE_SMS = 2;

    /**
     * The first active, applicable group that blocks decides. With no such group, nothing is
     * blocked.
     */
    public static boolean shallBlock(Context context, String number, int messageType, int direction) {
        for (FilterGroup group : FilterGroup.loadFilterGroups(context)) {
            if (!group.isActive() || !appliesTo(group, messageType, direction)) {
                continue;
            }
            boolean block;
            // A null or empty number counts as anonymous, for SMS as well as calls.
            if (TextUtils.isEmpty(number)) {
                block = !group.isAllowAnonymousCalls();
            } else {
                boolean listed = isListed(context, group, number);
                // A blacklist blocks a listed number; a whitelist blocks an unlisted one.
                block = group.getIsBlacklist() == listed;
            }
            if (block) {
                Log.debug("shallBlock: group " + group.getName() + " blocks type " + messageType + " direction " + direction,
                        BlockConfiguration.class.getName());
                return true;
            }
        }
        return false;
    }

    private static boolean appliesTo(FilterGroup group, int messageType, int direction) {
        // SMS groups ignore the direction.
        if (messageType == MESSAGE_TYPE_SMS) {
            return group.getIsSms();
        }
        // Any direction other than DIRECTION_OUT is treated as incoming.
        return direction == DIRECTION_OUT ? group.getIsOutgoing() : group.getIsIncoming();
    }

    private static boolean isListed(Context context, FilterGroup group, String number) {
        // Both sides are normalized alike, so different spellings of one number match.
        String normalized = MyUtil.normalizePhoneNumber(number, true);
        for (FilterGroupContact contact : group.getRefreshedContacts(context)) {
            if (normalized.equals(MyUtil.normalizePhoneNumber(contact.getNumber(), true))) {
                return true;
            }
        }
        // The phone book is asked only when the group's own list has no match; any contact entry
        // counts.
        return group.getIncludesTB() && !TextUtils.isEmpty(lookUpName(context, number));
    }

    /** The phone book's name of the number, or "" when it has none. */
    public static String getNameByPhoneNumber(Context context, String number) {
        // An empty number is not looked up at all.
        String name = TextUtils.isEmpty(number) ? null : lookUpName(context, number);
        return name != null ? name : "";
    }

    private static String lookUpName(Context context, String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // The cursor is closed automatically; query may return null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.error("getNameByPhoneNumber: " + e.getMessage(), BlockConfiguration.class.getName());
        }
        return null;
    }
}
