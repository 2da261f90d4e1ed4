/*
 * Runs AlarmPlayerService on its own and checks three things. The siren raises the music stream to
 * its maximum and keeps it there. The action on its foreground notification stops it. An activity
 * of the app reaching the foreground stops it too. Most tests install a ShadowMediaPlayer media
 * info provider first so the player accepts its data source. The crash test leaves it out on
 * purpose. Each stopped-service check pops one entry from the shadow application's queue.
 */
package de.melteza.antitheft.mobilesecuritycenter.alarm

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import de.melteza.mobilesecurity.navigation.RootActivity

@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun sirenPlaysAtFullVolumeUntilTheNotificationStopsIt() {
        // MediaInfo(1000, 0) gives the shadow player a 1000 ms sound with no preparation delay;
        // without a provider the player refuses the data source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        // The stream starts at 1, so a maximum read afterwards can only come from the service.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)

        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1, which is when the siren starts.
        val controller = Robolectric.buildService(AlarmPlayerService::class.java).create().startCommand(0, 1)

        assertEquals(
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        )
        // Turning the volume down while the siren plays does not hold.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        // The change is announced by hand on this settings URI; an observer registered for it is
        // what has to push the volume back to the maximum asserted next.
        context.contentResolver.notifyChange(android.provider.Settings.System.getUriFor("volume_music_speaker"), null)
        assertEquals(
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        )
        // The first action of the service's last foreground notification is the stop action;
        // sending its PendingIntent and idling the main looper delivers it before the stop is
        // checked.
        val notification = shadowOf(controller.get()).lastForegroundNotification
        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            AlarmPlayerService::class.java.name,
            shadowOf(context as Application).nextStoppedService.component!!.className
        )

    }

    @Test
    fun aSirenWhoseSoundCannotBeSetIsStoppedWithoutACrash() {
        // No media info for the sound: the player refuses its data source.
        Robolectric.buildService(AlarmPlayerService::class.java).create().destroy()
    }

    @Test
    fun openingTheAppStopsTheSiren() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        Robolectric.buildService(AlarmPlayerService::class.java).create().startCommand(0, 1)

        // An activity of the app comes to the foreground: App's resume callback stops the alarm.
        Robolectric.buildActivity(RootActivity::class.java).setup()

        assertEquals(
            AlarmPlayerService::class.java.name,
            shadowOf(context as Application).nextStoppedService.component!!.className
        )
    }
}
