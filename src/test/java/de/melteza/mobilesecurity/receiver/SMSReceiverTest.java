/*
 * Delivers anti-theft SMS commands to SMSReceiver, either as a real SMS_RECEIVED ordered broadcast
 * built from a hand-made PDU or by calling SMSReceiver.executeSMSCommands directly. The tests set
 * the password and the allow flags through MobileSecurityPreferences and grant usage access before
 * a lock. A lock then marks the phone locked and starts GDataLockscreenActivity, whose PIN pad
 * unlocks only with the same password. Other cases check that a wrong password, a disabled command
 * or extra words do nothing, and that upper case and extra spaces in the text do not matter.
 */
package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older anti-theft's SMS commands: "<password> lock" from any phone locks the device behind the older lock screen. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** A GSM SMS-DELIVER PDU from an international number with a 7-bit text (digits, a-z, space). */
    public static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes, so an odd-length number still writes its
        // own digit count here.
        out.write(from.length());
        out.write(0x91);
        // Digits are written two per byte; an odd count is padded with F so the last pair is
        // complete.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written swapped: for 491701234567 the first pair 49 becomes the byte
            // 0x94, and the next pair 17 becomes 0x71.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x62, 0x21, 0x41, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        // The user data length counts characters, not the packed bytes that follow.
        out.write(text.length());
        // Characters are packed 7 bits each, low bits first: buffer collects the bits, and every
        // full byte is written out.
        int bits = 0;
        int buffer = 0;
        for (char c : text.toCharArray()) {
            // For "ab": a (0x61) fills bits 0 to 6. b (0x62) shifted by 7 makes buffer 0x3161 and
            // bits 14, so 0x61 is written and 0x31 remains with bits 6.
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(buffer & 0xff);
                buffer >>= 8;
                bits -= 8;
            }
        }
        // The leftover bits, 0x31 in that example, go out as a final partial byte.
        if (bits > 0) {
            out.write(buffer & 0xff);
        }
        return out.toByteArray();
    }

    /** The remote lock works only with usage access; the system grants it, the test sets it as the system would. */
    private void grantUsageAccess() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccessSettings";
        // Lets the usage-access settings intent resolve, as it would on a device with a settings
        // app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // Marks the usage-stats app op as allowed for this app's uid and package, as granting
        // usage access would.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private void receive(String text) {
        // The pdus and format extras match what the system's SMS broadcast carries; setPackage
        // keeps the broadcast within this app.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(app.getPackageName())
                .putExtra("pdus", new Object[]{pdu("491701234567", text)}).putExtra("format", "3gpp");
        // Sent as an ordered broadcast so the receiver may abort it.
        app.sendOrderedBroadcast(sms, null);
        // Runs the receiver, and whatever it posts to the main thread, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLockCommandWithThePasswordLocksTheDeviceAndShowsTheLockScreen() {
        // The anti-theft setup would store these; the test sets them through the app's preferences.
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setAntitheftPassword("13579");
        prefs.setAllowRemoteLock(true);
        grantUsageAccess();

        // The password followed by the command word.
        receive("13579 lock");

        assertTrue(prefs.isPhoneLockedByAC());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GDataLockscreenActivity.class.getName(), started.getComponent().getClassName());
        GDataLockscreenActivity lockScreen = Robolectric.buildActivity(GDataLockscreenActivity.class, started).setup().get();
        assertEquals(Lifecycle.State.RESUMED, lockScreen.getLifecycle().getCurrentState());
        assertTrue(lockScreen.findViewById(R.id.buttonUnlock).isShown());
        // The lock screen's text is the lock answer string.
        assertEquals(app.getString(R.string.sms_answer_lock), ((TextView) lockScreen.findViewById(R.id.textViewName_content)).getText().toString());

        // The PIN pad: a wrong password leaves the device locked and offers the forgotten-password help.
        for (int button : new int[]{R.id.button2, R.id.button4, R.id.button6, R.id.button8, R.id.button0}) {
            lockScreen.findViewById(button).performClick();
        }
        // One dot per digit entered.
        assertEquals("*****", ((TextView) lockScreen.findViewById(R.id.textViewPasswordDots)).getText().toString());
        lockScreen.findViewById(R.id.buttonUnlock).performClick();
        assertTrue(prefs.isPhoneLockedByAC());
        assertFalse(lockScreen.isFinishing());
        // A failed unlock shows the forgotten-password hint and keeps the screen open.
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.textViewForgotLockscreen).getVisibility());

        // 1, 3, 5, 7 and 9 spell the stored password 13579.
        for (int button : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7, R.id.button9}) {
            lockScreen.findViewById(button).performClick();
        }
        lockScreen.findViewById(R.id.buttonUnlock).performClick();
        assertFalse(prefs.isPhoneLockedByAC());
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void theLockCommandIsKeptFromTheInboxAndOtherApps() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setAntitheftPassword("13579");
        prefs.setAllowRemoteLock(true);
        grantUsageAccess();

        // true: the receiver aborts the SMS broadcast
        assertTrue(SMSReceiver.executeSMSCommands(app, "+491701234567", "+491701234567", "13579 lock"));
    }

    @Test
    public void aWrongPasswordOrASwitchedOffCommandLocksNothing() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setAntitheftPassword("13579");
        prefs.setAllowRemoteLock(true);
        grantUsageAccess();
        receive("24680 lock");
        // A wrong password must not lock, even with remote lock allowed.
        assertFalse(prefs.isPhoneLockedByAC());

        // Now the right password with the lock switched off, so each pass fails exactly one
        // condition.
        prefs.setAllowRemoteLock(false);
        receive("13579 lock");
        assertFalse(prefs.isPhoneLockedByAC());
    }

    @Test
    public void aCommandIsThePasswordAndTheCommandWordAloneInAnyCaseAndSpacing() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setAntitheftPassword("13579");
        // Only remote mute is allowed here; no lock is involved.
        prefs.setAllowRemoteMute(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Extra words after the command are rejected, and so is a command without the password.
        assertFalse(SMSReceiver.executeSMSCommands(app, "+491701234567", "+491701234567", "13579 mute now"));
        assertFalse(SMSReceiver.executeSMSCommands(app, "+491701234567", "+491701234567", "mute"));
        // Both rejected texts leave the ringer mode at normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Extra spaces and upper case still match the mute command, which returns true.
        assertTrue(SMSReceiver.executeSMSCommands(app, "+491701234567", "+491701234567", "13579   MUTE "));
        // The mute command switches the ringer to vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }
}
