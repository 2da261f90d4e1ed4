/*
 * Runs a foreground service that loops an alarm sound from an app asset at full music-stream
 * volume. onCreate posts the foreground notification, loads and prepares the MediaPlayer,
 * registers a Settings.System observer, records the current music volume and then raises it to the
 * maximum. onStartCommand records the SIM-trigger flag from the intent and starts looped playback
 * unless it is already playing. onDestroy stops playback, puts the saved volume back, releases the
 * player and unregisters the observer. The player and AudioManager are created lazily, once per
 * service instance.
 */
package de.melteza.antitheft.actioncenter.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmContentObserver
import de.melteza.mobilesecurity2.R

/**
 * Class for playing the siren on the device.
 */
class AlarmPlayerService : Service() {

    companion object {
        /**
         * Shared process-wide through the companion, but only this class can write it, and it only
         * ever sets it to true, never back to false.
         */
        var isSimCardTriggered = false
            private set
    }

    /**
     * Music-stream volume as it was before setMaxVolume in onCreate; onDestroy writes it back.
     */
    private var savedVolume = 0
    /**
     * Assigned only once preparePlayer reaches registerVolumeObserver, which is why onDestroy
     * checks isInitialized before unregistering.
     */
    private lateinit var volumeHolder: AlarmContentObserver
    private val audioManagerProvider by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }
    /**
     * Created on first access and released in onDestroy; the lazy delegate never builds a second
     * player for the same instance.
     */
    private val mediaPlayerProvider by lazy {
        MediaPlayer()
    }


    private fun getAudioManager(): AudioManager = audioManagerProvider

    private fun getMediaPlayer(): MediaPlayer = mediaPlayerProvider

    /**
     * Returns the channel id for NotificationCompat.Builder; from O on it first registers a
     * channel with IMPORTANCE_NONE and private lock-screen visibility, and below O the bare id is
     * enough.
     */
    private fun createNotificationChannel2(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "channel_device_status",
                "Alarm Service",
                NotificationManager.IMPORTANCE_NONE
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
            channel.id
        } else "channel_device_status"

    /**
     * Method for preparing the player.
     */
    private fun preparePlayer() {
        try {
            val fd: AssetFileDescriptor? = assets?.openFd(getString(R.string.alarm_sound_file))
            // openFd returns a descriptor for the packaged file as a whole, so startOffset and
            // length limit playback to this asset's bytes within it.
            getMediaPlayer().setDataSource(fd?.fileDescriptor, fd?.startOffset ?: 0L, fd?.length ?: 0L)
            fd?.close()
            // The observer is registered before prepare, so it is in place even when prepare
            // throws; onDestroy unregisters it only once it was registered.
            registerVolumeObserver()
            getMediaPlayer().prepare()
        } catch (e: Exception) {
            Log.e(AlarmPlayerService::class.java.simpleName, "Error by initializing the player: ${e.message}")
        }
    }

    /**
     * Method for starting the looped playback.
     */
    private fun startPlayback() {
        // Looping keeps the sound repeating until onDestroy stops it.
        getMediaPlayer().apply {
            this.isLooping = true
            this.start()
        }
    }

    private fun saveCurrentVolume() {
        this.savedVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    private fun setMaxVolume() {
        // Flags 0 change the volume without showing the volume UI or playing a feedback sound.
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
            getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC),
            0)
    }

    private fun registerVolumeObserver() {
        this.volumeHolder = AlarmContentObserver(getAudioManager())
        // notifyForDescendants is true, so changes to any URI below Settings.System reach the
        // observer.
        this.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this.volumeHolder)
    }

    override fun onCreate() {
        // From Android S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; the wrapped Intent is empty.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this.applicationContext, 0, Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(
                this.applicationContext, 0, Intent(), PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notification = NotificationCompat.Builder(this, createNotificationChannel2())
        notification.setContentTitle("Acme Anti-Theft Alarm Service")
        notification.setContentIntent(pendingIntent)
        notification.setSmallIcon(R.drawable.ic_alarm_notification)

        // Notification id 1010 is fixed; the service goes to the foreground before the slower
        // player setup runs.
        startForeground(1010, notification.build())
        preparePlayer()
        // The volume is saved before setMaxVolume so that the original level, not the maximum, is
        // the one restored.
        saveCurrentVolume()
        setMaxVolume()
    }

    override fun onDestroy() {
        // The saved volume is restored only inside this branch, that is, only when the player is
        // still playing at destroy time.
        if (getMediaPlayer().isPlaying) {
            getMediaPlayer().stop()

            // Setting the original volume
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0)
        }

        getMediaPlayer().release()
        // Skipped if preparePlayer failed before registerVolumeObserver, because volumeHolder is
        // then uninitialized.
        if (this::volumeHolder.isInitialized) {
            this.contentResolver.unregisterContentObserver(this.volumeHolder)
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // True only when the extra is present and set to true; if it is missing or false, the flag
        // keeps its value.
        if (intent?.hasExtra("SIM_CARD_PROTECTION_TRIGGER") == true &&
            intent.getBooleanExtra("SIM_CARD_PROTECTION_TRIGGER", false)) {
            // Set the flag for sim card change triggered
            isSimCardTriggered = true
        }
        // A repeated start command while the sound plays leaves playback as it is instead of
        // restarting it.
        if (!getMediaPlayer().isPlaying) {
            startPlayback()
        }
        // START_STICKY has the system recreate the service after it is killed, and the intent is
        // then null, which the intent?. check above allows for.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null
}
