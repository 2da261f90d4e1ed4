/*
 * Static helpers around the system AudioManager: reading and setting the ringer mode, switching to
 * vibrate, muting several streams, and starting a siren command through RemoteCommandService.
 * Every method returns quietly for a null context or a missing audio service, and failures of the
 * audio calls are logged rather than thrown.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.services.RemoteCommandService;

public final class AudioManagerUtils {

	/**
	 * Sentinel returned when no ringer mode can be read. It lies outside AudioManager's ringer
	 * mode constants (0 to 2), and setRingerMode ignores it, so a value saved from getRingerMode
	 * can be restored without a check.
	 */
	private final static int RING_MODE_UNKNOWN = -10;

	/**
	 * wechsele in den vibrate mode
	 * 
	 * @param context der context
	 */
	public static void changeToVibrateRingerMode(Context context) {
		if (context == null) { return; }

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			// Only a phone that is not silent is switched; a phone already in vibrate mode stays
			// in vibrate mode.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				return; // do not change from silent mode to vibrate mode, its annoying ... 
			}
			
			// Exceptions such as the SecurityException that newer Android versions raise without
			// Do Not Disturb access are logged instead of propagated.
			try {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {
				Log.error("changing to vibrate mode failed", FlowName.CALLFILTER, e, AudioManagerUtils.class.getName());
			}
		}
	}

	/**
	 * Liefert den aktuellen RingerMode zurück. Im Fehlerfall -10.
	 * 
	 * @param context der Context
	 * @return der aktuelle RingerMode
	 */
	public static int getRingerMode(Context context) {
		if (context == null) { return RING_MODE_UNKNOWN; }

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			return audioManager.getRingerMode();
		} else {
			return RING_MODE_UNKNOWN;
		}
	}

	/**
	 * Setzt den übergebenen RingerMode.
	 * 
	 * @param context der Context
	 * @param mode der RingerMode
	 */
	public static void setRingerMode(Context context, int mode) {
		if (context == null) { return; }
		if (mode == RING_MODE_UNKNOWN) { return; }

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			try {
				audioManager.setRingerMode(mode);
			} catch (Exception e) {
				Log.error("Could not set the ringer mode to " + mode, FlowName.CALLFILTER, e, AudioManagerUtils.class.getName());
			}
		}
	}

	/**
	 * Unlike changeToVibrateRingerMode, this switches to vibrate even from silent mode. It then
	 * sets the ring, music, notification and system volumes to 0 with no UI flags, and the
	 * previous volumes are not kept.
	 */
	public static void muteTone(Context context) {
		if (context == null) { return; }

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null) {
			// A failure partway through leaves the earlier streams already changed.
			try {
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
				audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
			} catch (Exception e) {
				Log.error("Failed to mute tone.", FlowName.CALLFILTER, e, AudioManagerUtils.class.getName());
			}
		}
	}

	/**
	 * Plays nothing itself; it starts RemoteCommandService with the command "siren" and the sender
	 * as extras.
	 */
	public static void ringNow(Context context, String sender) {
		if (context == null) { return; }

		Intent intent = new Intent(context, RemoteCommandService.class);
		intent.putExtra("command", "siren");
		intent.putExtra("sender", sender);
		context.startService(intent);
	}

}
