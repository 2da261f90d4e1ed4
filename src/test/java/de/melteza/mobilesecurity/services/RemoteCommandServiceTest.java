package de.melteza.mobilesecurity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.telephony.SmsManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

/** The remote commands (from an anti-theft SMS) run when the service is started with them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandServiceTest {

    /**
     * The service reads the sender to reply to and the command name from these extras.
     */
    private static Intent command(Context context, String command) {
        return new Intent(context, RemoteCommandService.class)
                .putExtra("sender", "+4912345678").putExtra("command", command);
    }

    @Test
    public void locateSendsTheLastKnownLocationBySmsToTheSender() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The location permission lets the last fix be read; the SMS permission lets the reply be
        // sent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        // The device is declared able to send text messages.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is enabled, so the last known location has to come from the GPS provider.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        // The fix carries the current time, as a fresh fix would.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Robolectric.buildService(RemoteCommandService.class, command(app, "locate")).create().startCommand(0, 1);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The reply may come later, so the test polls for up to 10 s before it fails.
        long end = System.currentTimeMillis() + 10000;
        while (sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertNotNull("no SMS sent", sent);
        assertEquals("+4912345678", sent.getDestinationAddress());
        // Coordinates appear with six decimals: 52.5 and 13.25 give "52.500000,13.250000". The
        // assert message shows the whole text.
        assertTrue(sent.getText(), sent.getText().contains("52.500000,13.250000"));
    }

    @Test
    public void sirenTurnsTheAlarmStreamUpToItsMaximum() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 1, so reaching the maximum shows that the service raised it.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        // Robolectric's player needs media info for the alarm tone's data source: 1000 ms long,
        // prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        Robolectric.buildService(RemoteCommandService.class, command(app, "siren")).create().startCommand(0, 1);

        int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        long end = System.currentTimeMillis() + 10000;
        while (audio.getStreamVolume(AudioManager.STREAM_ALARM) != max && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs what the service posted to the main thread while the test waits.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // The player is static, so it is stopped here and cannot keep playing into the next test.
        RemoteCommandService.stopPlayer();
    }
}
