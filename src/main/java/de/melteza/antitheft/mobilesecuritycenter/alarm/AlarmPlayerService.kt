/*
 * Plays a looping alarm sound as a foreground service, with a notification whose button sends the
 * stop broadcast to AlarmBroadcastReceiver. onCreate posts the notification, loads the sound
 * asset, records the music-stream volume and raises it to maximum. While the player is set up, a
 * content observer on system settings keeps pushing the volume back to maximum. onDestroy stops
 * and releases the player, restores the recorded volume, removes the observer, and saves the SIM
 * serial number through SimCardHandler if a start intent set the SIM trigger.
 */
package de.melteza.antitheft.mobilesecuritycenter.alarm

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import androidx.core.app.NotificationCompat

import de.melteza.antitheft.R
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class AlarmPlayerService : Service() {

    /**
     * Read in onCreate before the volume is maximised; written back in onDestroy only if the
     * player is still playing.
     */
    private var originalDeviceVolume: Int = 0
    /**
     * Assigned only when initPlayer gets past setDataSource, so onDestroy checks isInitialized
     * before unregistering it.
     */
    private lateinit var volumeHolder: AlarmContentObserver
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val player: MediaPlayer by lazy { MediaPlayer() }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances in the process; set by a start
         * intent and cleared in onDestroy.
         */
        private var SIM_CARD_PROTECTION_TRIGGER = false
    }

    override fun onCreate() {
        val cancelAlarmIntent = Intent(applicationContext, AlarmBroadcastReceiver::class.java)
        cancelAlarmIntent.action = AlarmBroadcastReceiver.NOTIFICATION_ACTION_ALARM
        cancelAlarmIntent.putExtra(Notification.EXTRA_NOTIFICATION_ID, 0)

        val pendingCancelIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            cancelAlarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification =
            NotificationCompat.Builder(this, "channel_device_status")
                .setContentTitle(getString(R.string.notification_alarm_title))
                .setSmallIcon(R.drawable.ic_alarm)
                .addAction(
                    R.drawable.ic_alarm,
                    getString(R.string.notification_action_stop_signal_tone),
                    pendingCancelIntent
                )
                .build()

        // From API 29 the foreground type is declared as media playback; earlier versions take
        // only the id and notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                1010,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        } else {
            startForeground(1010, notification)
        }

        initPlayer()
        // The volume must be saved before setMaxDeviceVolume overwrites it.
        saveCurrentDeviceVolume()
        setMaxDeviceVolume()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Only a true extra sets the flag; false or an absent extra leaves an earlier true in
            // place.
            if (intent.hasExtra("SIM_CARD_PROTECTION_TRIGGER")) {
                if (intent.getBooleanExtra("SIM_CARD_PROTECTION_TRIGGER", false)) {
                    SIM_CARD_PROTECTION_TRIGGER = true
                }
            }
        }
        // Repeated start commands do not restart a sound that is already playing.
        if (!player.isPlaying) {
            playAlarm()
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        if (player.isPlaying) {
            player.stop()
            audioManager.setStreamVolume(STREAM_MUSIC, originalDeviceVolume, 0)
        }
        player.release()
        if (::volumeHolder.isInitialized) {
            contentResolver.unregisterContentObserver(volumeHolder)
        }

        if (SIM_CARD_PROTECTION_TRIGGER) {
            SimCardHandler(this).saveSimSerialNumber()
            SIM_CARD_PROTECTION_TRIGGER = false
        }

        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun initPlayer() {
        try {
            // The offset and length select the asset's span inside the packed file, since the
            // descriptor covers more than this asset.
            val afd = this.assets?.openFd(getString(R.string.alarm_media_name))
            player.setDataSource(
                afd?.fileDescriptor,
                afd?.startOffset ?: 0,
                afd?.length ?: 0
            )
            afd?.close()
            setVolumeContentObserver()
            player.prepare()
        } catch (e: Exception) {
            Log.error(
                Flow.ANTI_THEFT,
                AlarmPlayerService::class.java,
                "Error by initializing the player: " + e.message
            )
        }
    }

    private fun saveCurrentDeviceVolume() {
        originalDeviceVolume = audioManager.getStreamVolume(STREAM_MUSIC)
    }

    private fun setMaxDeviceVolume() {
        audioManager.setStreamVolume(
            STREAM_MUSIC,
            audioManager.getStreamMaxVolume(STREAM_MUSIC), 0
        )
    }

    private fun playAlarm() {
        player.apply {
            isLooping = true
            start()
        }
    }

    private fun setVolumeContentObserver() {
        volumeHolder = AlarmContentObserver(audioManager)
        val systemSettingsUri = Settings.System.CONTENT_URI
        // true includes descendant URIs, so a change to any system setting, such as a volume
        // level, fires the observer.
        contentResolver.registerContentObserver(systemSettingsUri, true, volumeHolder)
    }
}
