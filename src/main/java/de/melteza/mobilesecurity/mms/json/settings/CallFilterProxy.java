package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.callfilter.ContactItem;
import de.melteza.mobilesecurity.activities.filter.FilterGroup;
import de.melteza.mobilesecurity.activities.filter.FilterGroupContact;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.CallFilter;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.Incoming;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.Outgoing;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.incoming.Contact;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;

/**
 * Proxy handling the call filter from MMS
 */
public class CallFilterProxy {

    CallFilter callFilter;
    Context context;
    FilterGroup filterGroupIncoming;
    FilterGroup filterGroupOutgoing;

    /**
     * @param context    {@link Context}
     * @param callFilter {@link CallFilter}
     */
    public CallFilterProxy(Context context, CallFilter callFilter) {
        this.callFilter = callFilter;
        this.context = context;
    }

    /**
     * Writes the values to database
     */
    public void write() {

        // Get the mobile security preferences
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        // if there is a call filter to write
        if (callFilter != null) {

            // get the profile id
            Integer profileId = callFilter.getProfileId();

            // if incoming is set and has a mode
            Integer modeIncoming = 0;
            // Incoming and outgoing both default to mode 0 when absent, so a missing side yields a
            // whitelist without phonebook rather than an exception.
            if (callFilter.getIncoming() != null) {
                modeIncoming = callFilter.getIncoming().getMode();
            }

            // if outgoing is set and has a mode
            Integer modeOutgoing = 0;
            if (callFilter.getOutgoing() != null) {
                modeOutgoing = callFilter.getOutgoing().getMode();
            }

            // should list be transformed to blacklist
            boolean isIncomingBlacklist = (modeIncoming & Incoming.Modes.BLACKLIST) > 0;
            boolean isOutgoingBlacklist = (modeOutgoing & Outgoing.Modes.BLACKLIST) > 0;

            // should phonebook be included
            boolean isIncomingPhoneBook = (modeIncoming & Incoming.Modes.ENABLE_PHONEBOOK) > 0;
            boolean isOutgoingPhoneBook = (modeOutgoing & Outgoing.Modes.ENABLE_PHONEBOOK) > 0;

            // Allow anonymous calls will only be set from server, if it is not set, this is deactivated
            Integer allowAnonymousCalls = 0;
            if (callFilter.getIncoming() != null) {
                // getAllowAnonymousCalls() may be null from the server, which defaults to 0.
                allowAnonymousCalls = Boolean.TRUE.equals(callFilter.getIncoming().getAllowAnonymousCalls()) ? 1 : 0;
            }


            // create the model objects
            filterGroupIncoming = new FilterGroup(
                    mobileSecurityPreferences.isMMSIncomingSet(),
                    context.getString(R.string.isincomingtext),
                    profileId + "", 0l, 86400000l, "1111111", true, isIncomingBlacklist);
            filterGroupIncoming.setIsIncoming(true);
            filterGroupIncoming.setIsOutgoing(false);
            // Only the incoming group also filters SMS; the outgoing group sets this to false.
            filterGroupIncoming.setIsSms(true);
            // if anonymous calls are allowed, the blacklist flag is inverted
            filterGroupIncoming.setAllowAnonymousCalls(allowAnonymousCalls == 1 ? !isIncomingBlacklist : isIncomingBlacklist);
            filterGroupIncoming.setIncludesTB(isIncomingPhoneBook);

            filterGroupOutgoing = new FilterGroup(
                    mobileSecurityPreferences.isMMSOutgoingSet(),
                    context.getString(R.string.isoutgoingtext),
                    profileId + "", 0l, 86400000l, "1111111", true, isOutgoingBlacklist);
            filterGroupOutgoing.setIsIncoming(false);
            filterGroupOutgoing.setIsOutgoing(true);
            filterGroupOutgoing.setIsSms(false);
            filterGroupOutgoing.setIncludesTB(isOutgoingPhoneBook);

            // add contacts to the model objects
            ArrayList<FilterGroupContact> contactsIn = new ArrayList<FilterGroupContact>();
            ArrayList<FilterGroupContact> contactsOut = new ArrayList<FilterGroupContact>();

            // for each contact in incoming
            for (Contact contact : MyUtil.getEmptyIfNull(callFilter.getIncoming() != null ? callFilter.getIncoming().getContact() : null)) {
                // Contacts without phone numbers are skipped; each number of a contact becomes its
                // own entry, with the raw number kept beside the normalized one.
                if (contact == null || contact.getPhoneNumber() == null) {
                    // do nothing
                } else {
                    for (String phoneNumber : MyUtil.getEmptyIfNull(contact.getPhoneNumber())) {
                        contactsIn.add(new FilterGroupContact(contact.getName(), MyUtil.normalizePhoneNumber(phoneNumber, true), phoneNumber, 3, 0, ContactItem.ALLOW_REQUEST));
                    }
                }
            }

            // for each contact in outgoing
            for (de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.outgoing.Contact contact : MyUtil.getEmptyIfNull(callFilter.getOutgoing() != null ? callFilter.getOutgoing().getContact() : null)) {
                if (contact == null || contact.getPhoneNumber() == null) {
                    // do nothing
                } else {
                    for (String phoneNumber : MyUtil.getEmptyIfNull(contact.getPhoneNumber())) {
                        contactsOut.add(new FilterGroupContact(contact.getName(), MyUtil.normalizePhoneNumber(phoneNumber, true), phoneNumber, 3, 0, ContactItem.ALLOW_REQUEST));
                    }
                }
            }


            // The contact lists replace the group's contents before each group is written, and the
            // ids assigned by updateInDB are read afterwards, so this order must stay.
            filterGroupIncoming.setContacts(contactsIn);
            filterGroupIncoming.updateInDB(context);


            filterGroupOutgoing.setContacts(contactsOut);
            filterGroupOutgoing.updateInDB(context);

            // write the ids to preferences
            mobileSecurityPreferences.setMMSIncomingId(filterGroupIncoming.getId());
            mobileSecurityPreferences.setMMSOutgoingId(filterGroupOutgoing.getId());

            // if logging details is set
            if (mobileSecurityPreferences.getMMSLogDetails()) {
                // The "callfilter error" part is true when that direction was missing from the
                // server data and its defaults were used.
                WatcherService.insertLogEntry(context, 41, "MMS OutgoingFilter: is blacklist: " + isOutgoingBlacklist + " ServerMode: " + modeOutgoing + " callfilter error: " + (callFilter.getOutgoing() == null), true, 0);
                WatcherService.insertLogEntry(context, 41, "MMS IncomingFilter: is blacklist: " + isIncomingBlacklist + " ServerMode: " + modeIncoming + " callfilter error: " + (callFilter.getIncoming() == null), true, 0);
            }
        } else {
            // if logging details and call filter is empty
            if (mobileSecurityPreferences.getMMSLogDetails()) {
                WatcherService.insertLogEntry(context, 41, "no call filter received", true, 0);
            }
        }
    }


    /**
     * Binds outstring to SQLiteStatement
     *
     * @param statement     {@link SQLiteStatement}
     * @param outstringList {@link String[]}
     */
    private void bindStrings(SQLiteStatement statement, String[] outstringList) {

        // for each value to bind
        for (int i = 1; i <= outstringList.length; i++) {

            // if its null set to null
            if (outstringList[i - 1] == null) {
                statement.bindNull(i);
            } else {
                // otherwise bind the string
                statement.bindString(i, outstringList[i - 1]);
            }
        }
    }

    /**
     * Writes the contact by SQL queries
     *
     * @param database {@link SQLiteDatabase}
     */
    private void writeContacts(SQLiteDatabase database) {

        // get profile id
        String profileId = callFilter.getProfileId() + "";

        // delete all entries
        database.execSQL("DELETE FROM incomingwhitelist WHERE configuration = ?", new String[]{profileId});
        database.execSQL("DELETE FROM incomingblacklist WHERE configuration = ?", new String[]{profileId});
        database.execSQL("DELETE FROM outgoingwhitelist WHERE configuration = ?", new String[]{profileId});
        database.execSQL("DELETE FROM outgoingblacklist WHERE configuration = ?", new String[]{profileId});

        // if incoming contacts are set and the mode is black- or whitelist
        if (callFilter.getIncoming() != null && callFilter.getIncoming().getContact() != null && (callFilter.getIncoming().getMode() & (Incoming.Modes.BLACKLIST + Incoming.Modes.WHITELIST)) > 0) {

            // compile the statement
            SQLiteStatement compileStatement;
            // WHITELIST wins when both bits are set; otherwise the blacklist table is used.
            if ((callFilter.getIncoming().getMode() & Incoming.Modes.WHITELIST) > 0) {
                compileStatement = database.compileStatement("INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss')".replace("#tableName#", "incomingwhitelist"));
            } else {
                compileStatement = database.compileStatement("INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss')".replace("#tableName#", "incomingblacklist"));
            }

            // for each phone number
            for (Contact contact : MyUtil.getEmptyIfNull(callFilter.getIncoming().getContact())) {
                if (contact == null || contact.getPhoneNumber() == null) {
                    // do nothing
                } else {
                    for (String phoneNumber : MyUtil.getEmptyIfNull(contact.getPhoneNumber())) {
                        // A failing insert is logged and skipped, so one bad number does not stop
                        // the remaining numbers.
                        try {
                            // bind the values
                            bindStrings(compileStatement, new String[]{profileId + "", contact.getName(), phoneNumber, MyUtil.normalizePhoneNumber(phoneNumber, true), ContactItem.ALLOW_REQUEST + ""});
                            compileStatement.executeInsert();
                        } catch (Exception e) {
                            Log.error("Statement INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss') caused an exception" + e, this.getClass().getName());
                        }
                    }
                }
            }
        }


        // if outgoing contacts are set and the mode is black- or whitelist
        if (callFilter.getOutgoing() != null && callFilter.getOutgoing().getContact() != null && (callFilter.getOutgoing().getMode() & (Outgoing.Modes.BLACKLIST + Outgoing.Modes.WHITELIST)) > 0) {

            // compile the statement
            SQLiteStatement compileStatement;
            if ((callFilter.getOutgoing().getMode() & Outgoing.Modes.WHITELIST) > 0) {
                compileStatement = database.compileStatement("INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss')".replace("#tableName#", "outgoingwhitelist"));
            } else {
                compileStatement = database.compileStatement("INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss')".replace("#tableName#", "outgoingblacklist"));
            }

            // for each phone number
            for (de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.outgoing.Contact contact : MyUtil.getEmptyIfNull(callFilter.getOutgoing().getContact())) {
                if (contact == null || contact.getPhoneNumber() == null) {
                    // do nothing
                } else {
                    for (String phoneNumber : MyUtil.getEmptyIfNull(contact.getPhoneNumber())) {

                        try {

                            // bind values to statement
                            bindStrings(compileStatement, new String[]{profileId + "", contact.getName(), phoneNumber, MyUtil.normalizePhoneNumber(phoneNumber, true), ContactItem.ALLOW_REQUEST + ""});
                            compileStatement.executeInsert();

                        } catch (Exception e) {
                            Log.error("Statement INSERT INTO #tableName# (configuration,name,displaynumber,phonenumber,messagetypes,permissions,timepattern) VALUES (?,?,?,?,3,?,'HH:mm:ss') caused an exception: " + e, this.getClass().getName());
                        }
                    }
                }
            }
        }
    }


}
