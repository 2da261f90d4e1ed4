package de.melteza.antitheft.mobilesecuritycenter.alarm

import android.database.ContentObserver
import android.media.AudioManager

// Pushes the music stream back to maximum whenever a system setting changes.
class AlarmContentObserver(private val audioManager: AudioManager) : ContentObserver(null) {
    /**
     * Any change under the observed settings URI forces the music stream back to its maximum, so
     * lowering the volume does not hold.
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
            0
        )
    }
}
