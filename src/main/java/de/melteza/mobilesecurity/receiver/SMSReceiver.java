/*
 * Handles incoming SMS broadcasts for remote anti-theft control and SMS filtering. The parts of a
 * multi-part message are joined into one body in fetchData, and executeSMSCommands checks that
 * body against password-prefixed commands: ring, mute, locate, lock, wipe and set password. A
 * matching command is run and keeps the broadcast from going further. Messages whose parts all
 * come from one sender are then passed to the privacy blocker and the call filter. Locating,
 * locking and password changes report back through the RemoteCommandService or by email.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.IntroFragment;
import de.melteza.mobilesecurity.activities.callfilter.BlockConfiguration;
import de.melteza.mobilesecurity.activities.usagecontrol.LockedLocation;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.privacy.PrivacyBlocker;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver;
import de.melteza.mobilesecurity.services.RemoteCommandService;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.AudioManagerUtils;
import de.melteza.mobilesecurity.util.EmailClient;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.RemotePreferences;

public class SMSReceiver extends BroadcastReceiver {
    /**
     * Normalized sender number of each PDU, in the same order as message.
     */
    String[] sender = null;
    /**
     * Sender number of each PDU as given by getOriginatingAddress, before normalization.
     */
    String[] rawSender = null;
    SmsMessage[] message = null;
    /**
     * Stays true only if every PDU has the same normalized sender; the filters in onReceive run
     * only in that case.
     */
    boolean uniqueSender = true;
    /**
     * Display bodies of all PDUs joined in order; this full text is what the commands and filters
     * see.
     */
    String completeMessage = null;

    /**
     * Executes the contents of the message in the sense of a remote command (doesn't log the message for example).
     *
     * @param context    ActivityContext
     * @param rawSender  phone number of the sender without format manipulation
     * @param mSender    normalized phone number of the sender
     * @param smsMessage content of the single incoming SMS message
     * @return {@code true} if a remote command was detected, {@code false} otherwise
     */
    public static boolean executeSMSCommands(final Context context, final String rawSender, final String mSender, final String smsMessage) {
        // Lowercasing and collapsing each run of whitespace to one space lets "4711  RING" match
        // the same way as "4711 ring". The original smsMessage is still passed on where case
        // matters, as in the password extraction.
        final String lowercaseInput = smsMessage.toLowerCase().replaceAll("\\s+", " ");

        if (SMSReceiver.shouldRing(context, lowercaseInput)) {
            final Context appContext = context;
            AudioManagerUtils.ringNow(appContext, rawSender);
        }

        if (SMSReceiver.shouldMute(context, lowercaseInput)) {
            AudioManagerUtils.muteTone(context);
        }

        if (SMSReceiver.shouldLocate(context, lowercaseInput)) {
            sendLocation(context, rawSender, false);
        }

        if (SMSReceiver.shouldLocateFine(context, lowercaseInput)) {
            sendLocation(context, rawSender, true);
        }
        // The reset path needs only the fixed phrase and a matching sender, not the anti-theft
        // password.
        if (SMSReceiver.shouldSetDevicePassword(context, lowercaseInput)
                || shouldResetRemotePassword(context, lowercaseInput, mSender)) {
            setLockscreenPassword(context, smsMessage);
        }
        if (SMSReceiver.shouldLock(context, lowercaseInput)) {
            lockPhone(context);
        }
        if (SMSReceiver.shouldWipe(context, lowercaseInput)) {
            wipeData(context);
        }
        // Runs every check again, so the result is true exactly when one of the commands above
        // matched.
        return shouldAbortBroadcast(context, lowercaseInput, mSender);
    }

    /**
     * Determines if the broadcast should be aborted or not. If the SMS was an antitheft command, the broadcast should be aborted.
     *
     * @param context the app
     * @param input   the sms body in lowercase
     * @param sender  the number of the sender for special cases if the device is to be set to a save state
     * @return {@code true} if the broadcast should be aborted, otherwise {@code false}
     */
    private static boolean shouldAbortBroadcast(Context context, String input, String sender) {
        return shouldRing(context, input) || shouldMute(context, input) || shouldLock(context, input) || shouldWipe(context, input) || shouldLocate(context, input)
                || shouldLocateFine(context, input) || shouldSetDevicePassword(context, input) || shouldResetRemotePassword(context, input, sender);
    }

    /**
     * Each constant's text is inserted into a regex, so the " *" in "locate *fine" allows any
     * number of spaces between the two words.
     */
    private enum SmsCommand {
        RING("ring"),
        MUTE("mute"),
        LOCK("lock"),
        WIPE("wipe"),
        LOCATE("locate"),
        LOCATE_FINE("locate *fine");

        private String command;

        SmsCommand(String command) {
            this.command = command;
        }

        @Override
        public String toString() {
            return command;
        }
    }

    private static boolean smsCommandMatches(final Context context, final String input, final SmsCommand command) {
        final RemotePreferences mPreferences = new RemotePreferences(context);
        final String password = mPreferences.getAntitheftPassword(context);
        // With password 4711 and LOCATE_FINE the regex is "^4711 *locate *fine\s*". String.matches
        // has to cover the whole input, so "4711 locate fine" does not also match the plain LOCATE
        // pattern "^4711 *locate\s*".
        final String regex = "^" + password + " *" + command + "\\s*";
        // The command is refused unless the stored password is non-null, all digits and accepted
        // by isPasswordValid, whatever the input is.
        return isPasswordValid(password) && input.matches(regex);
    }

    private static boolean shouldRing(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteRing()
                && smsCommandMatches(context, input, SmsCommand.RING);
    }

    private static boolean shouldMute(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteMute()
                && smsCommandMatches(context, input, SmsCommand.MUTE);
    }

    private static boolean shouldLocate(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteLocate()
                && smsCommandMatches(context, input, SmsCommand.LOCATE);
    }

    /**
     * Uses the same permission as plain locate. Only the command text decides between the coarse
     * and the fine request.
     */
    private static boolean shouldLocateFine(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteLocate()
                && smsCommandMatches(context, input, SmsCommand.LOCATE_FINE);
    }

    private static boolean shouldLock(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteLock()
                && smsCommandMatches(context, input, SmsCommand.LOCK);
    }

    private static boolean shouldWipe(Context context, String input) {
        return (new MobileSecurityPreferences(context)).getAllowRemoteWipe()
                && smsCommandMatches(context, input, SmsCommand.WIPE);
    }

    private static boolean shouldSetDevicePassword(Context context, String input) {
        RemotePreferences mPreferences = new RemotePreferences(context);
        String password = mPreferences.getAntitheftPassword(context);
        // Everything after "set device password:" is allowed here. The new password itself is
        // taken out later by extractPasswordFromSms.
        String exp = "^" + password + " *" + "set device password:.*";
        return (new MobileSecurityPreferences(context)).getAllowDevicePasswordSet()
                && input.matches(exp);
    }

    private static boolean shouldResetRemotePassword(Context context, String input, String sender) {
        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(context);
        String emergencyNumber = mPreferences.getRemotePasswordResetSender();
        // The phrase may appear anywhere in the body. PhoneNumberUtils.compare matches the numbers
        // loosely, so differences in formatting or prefix do not stop the match.
        return input.contains("remote password reset:") && PhoneNumberUtils.compare(emergencyNumber, sender);
    }

    /**
     * Reads the "pdus" extra and fills the per-PDU arrays and completeMessage. If there are no
     * extras or no PDUs, the fields are left null.
     */
    private void fetchData(Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        final Object[] pdusObj = (Object[]) bundle.get("pdus");
        if (pdusObj != null) {
            sender = new String[pdusObj.length];
            rawSender = new String[pdusObj.length];
            message = new SmsMessage[pdusObj.length];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pdusObj.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                builder.append(message[i].getDisplayMessageBody());
                rawSender[i] = message[i].getOriginatingAddress();
                sender[i] = MyUtil.normalizePhoneNumber(rawSender[i], false);

                if (i > 0) {
                    // Compares each sender with the one before it. One mismatch anywhere keeps the
                    // flag false.
                    uniqueSender &= sender[i].equals(sender[i - 1]);
                }
            }
            completeMessage = builder.toString();
        }
    }

    private void applyFilters(Context context, String mSender, String body) {
        // The privacy blocker is checked first. If it blocks, the call-filter check and its log
        // entry are skipped.
        if (PrivacyBlocker.getInstance(context).shallSMSBeBlocked(context, mSender, body)) {
            abortBroadcast();
        } else {
            if (BlockConfiguration.shallBlock(context, mSender, 2, 1)) {
                Log.debug("Aborting message ...", this.getClass().getName());
                SQLiteDatabase writeDb = DatabaseHelper.getDatabase(context, "applyFilters");
                // The message type and direction are fixed in the SQL text. Every other value is
                // bound as a parameter, so the SMS body and the name go in as data.
                String insert = "INSERT INTO logblockings (configuration, name, phonenumber, messagetype, direction, timestamp, smstext) VALUES (?, ?, ?, 2, " + BlockConfiguration.DIRECTION_IN + ", ?, ?)";
                SQLiteStatement insertStatement = writeDb.compileStatement(insert);
                insertStatement.bindString(1, (new MobileSecurityPreferences(context)).getCallfilterConfig());
                insertStatement.bindString(2, BlockConfiguration.getNameByPhoneNumber(context, mSender));
                insertStatement.bindString(3, mSender);
                insertStatement.bindLong(4, System.currentTimeMillis());
                insertStatement.bindString(5, body);
                insertStatement.executeInsert();
                // The database is closed under the same tag it was opened with, before the
                // broadcast is aborted.
                DatabaseHelper.close("applyFilters");
                abortBroadcast();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("Receiving incoming message.", this.getClass().getName());
        fetchData(intent);
        // Uses the first PDU's sender for the commands, even when the parts have different
        // senders.
        if (SMSReceiver.executeSMSCommands(context, rawSender[0], sender[0], completeMessage)) {
            //Message is considered as remote command/antitheft, don't log them.
            abortBroadcast();
        }
        //general call-/smsfilter things
        if (uniqueSender) {
            // The filters are applied after the command handling, even if the broadcast was
            // already aborted as a command.
            applyFilters(context, sender[0], completeMessage);
        }
    }

    /**
     * send device location sms
     *
     * @param globalContext
     * @param rawSender     Preconditions already checked.
     */
    public static void sendLocation(Context globalContext, String rawSender, boolean isFine) {
        // Writes a warning report entry before the service is asked for the location, so each
        // request is recorded.
        writeDeviceLocationLogEntry(globalContext);

        Intent intent = new Intent(globalContext, RemoteCommandService.class);
        // The service gets "locate" or "locate fine" and sends its answer to the raw, unnormalized
        // sender number.
        intent.putExtra("command", "locate" + (isFine ? " fine" : ""));
        intent.putExtra("sender", rawSender);
        globalContext.startService(intent);
    }

    private static void writeDeviceLocationLogEntry(Context context) {
        final String extraText = ""; // empty string is a valid extra text
        final LogEntry entry = new LogEntry();

        entry.setMessageExtra(extraText);
        entry.setMessageID(LogEntry.ENTRY_MSG_DEVICE_LOCATING);
        entry.setWarning();
        entry.setProfile((new MobileSecurityPreferences(context)).getProfile());

        Reports.insert(context, entry);

    }

    private static boolean isSmsValid(String cmd) {
        // A colon must be present and must not be the first character. For example, "pw:1234"
        // passes but ":1234" does not.
        return cmd.indexOf(":") > 0;
    }

    public static void lockPhone(Context context) {
        String msg = context.getString(R.string.sms_answer_lock);
        lockPhone(context, true, msg);
    }

    /**
     * Locks the device via the watcher service and sends an email to inform about locking
     *
     * @param registeredContext an Android component context
     * @param sendEMail         whether an email should be sent or not
     * @param message           information to be send with the email
     */
    public static void lockPhone(Context registeredContext, boolean sendEMail, String message) {
        lockDevice(registeredContext, message);

        if (sendEMail) {
            MobileSecurityPreferences prefs = new MobileSecurityPreferences(registeredContext);
            final String receipient = prefs.getEmailForLocation();

            if (shouldSendEmailTo(receipient)) {
                String subject = getEmailSubject(registeredContext);
                String name = (new MobileSecurityPreferences(registeredContext)).getMMSName();
                if (!TextUtils.isEmpty(name)) {
                    // For example, the name "Phone A" is appended as " (Phone A)" to the subject.
                    name = String.format(" (%1s)", name);
                    subject += name;
                }
                String text = registeredContext.getResources().getString(R.string.sms_email_answer_lock);
                EmailClient.sendInThread(registeredContext, receipient, subject, text);
            }
        }
    }

    private static void lockDevice(Context context, String message) {
        // The lock screen shows the given message; WatcherService carries out the lock.
        WatcherService.startLockingPhoneByAc(context, new LockedLocation(message, "1111111", 0L, 0L, true, ""));
    }

    public static void wipeData(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null) {
            return;
        }
        // Wiping is attempted only while the app's device admin component is active. Otherwise the
        // command does nothing.
        ComponentName compName = AntiTheftDeviceAdminReceiver.getComponentName(context);
        boolean active = dpm.isAdminActive(compName);
        if (active) {
            // The first wipe also asks for external storage to be erased. A second, plain wipe
            // follows after a delay in DelayedWipeThread.
            dpm.wipeData(DevicePolicyManager.WIPE_EXTERNAL_STORAGE);
            new DelayedWipeThread(dpm).start();
        }
    }

    public static void setLockscreenPassword(Context context, String cmd) {
        if (isSmsValid(cmd)) {
            final MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
            final String mailAddress = prefs.getEmailForLocation();
            // Works on the body with its original case, so passwords with letters reach
            // isPasswordValid unchanged and are rejected there.
            final String password = extractPasswordFromSms(cmd);
            final String mailText;

            if (isPasswordValid(password)) {
                // The same value becomes both the anti-theft password and the app-lock password,
                // so later commands must start with the new value.
                prefs.setAntitheftPassword(password);
                prefs.setApplockPassword(password);

                mailText = MyUtil.getStringAppNameReplaced(context, R.string.sms_email_answer_set_password);
            } else {
                mailText = MyUtil.getStringAppNameReplaced(context, R.string.sms_email_answer_set_password_fail);
                // A log entry is written only when the new password is rejected, and the failure
                // text is mailed.
                WatcherService.insertLogEntry(context, 40, "", true, 1);
            }

            // No email is sent when no address is configured, but the password change still
            // happens.
            sendResponse(context, mailAddress, mailText);
        }
    }

    /**
     * Waits 3000 ms and then calls wipeData with no flags. If the thread is interrupted during the
     * wait, the second wipe is skipped.
     */
    public static class DelayedWipeThread extends Thread {
        DevicePolicyManager dpm;

        DelayedWipeThread(DevicePolicyManager manager) {
            dpm = manager;
        }

        @Override
        public void run() {
            try {
                sleep(3000);
                dpm.wipeData(0);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static void sendResponse(final Context context, final String mailAddress, final String exchange) {
        if (shouldSendEmailTo(mailAddress)) {
            sendEmailResponse(context, mailAddress, exchange);
        }
    }

    private static void sendEmailResponse(final Context context, final String mailAddress, final String mailText) {
        EmailClient.sendInThread(context, mailAddress, getEmailSubject(context), mailText);
    }

    private static String getEmailSubject(Context context) {
        return MyUtil.getStringAppNameReplaced(context, R.string.antitheft_email_subject);
    }

    private static String extractPasswordFromSms(String cmd) {
        // For "4711 set device password: 9876 extra" it takes " 9876 extra" after the first colon.
        // Trimming gives "9876 extra", and removing everything from the first whitespace on leaves
        // "9876".
        return cmd.substring(cmd.indexOf(":")+1).trim().replaceAll("\\s+.+", "");
    }

    private static boolean shouldSendEmailTo(final String mailAddress) {
        return !TextUtils.isEmpty(mailAddress);
    }

    private static boolean isOnlyNumbers(String in) {
        // The + makes an empty string fail, so an empty password is never valid.
        return in.matches("[0-9]+");
    }

    private static boolean isPasswordValid(String pw) {
        // All three conditions must hold. The null check comes first so the regex is never run on
        // null.
        return (pw != null && isOnlyNumbers(pw) && IntroFragment.isPasswordSafe(pw));
    }
}
