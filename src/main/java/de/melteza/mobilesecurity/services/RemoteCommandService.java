/*
 * Started service that runs a command named in the start intent's extras. "siren" plays an alarm
 * sound at full alarm-stream volume on a background task, and "locate" and "locate fine" start a
 * GpsSender toward the sender. The static player and running flag are shared by that task, its
 * completion listener and stopPlayer. This lets only one siren play at a time and lets any caller
 * stop it.
 */
package de.melteza.mobilesecurity.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * Service to run various (remote) commands in background.
 */
public class RemoteCommandService extends Service {
    /**
     * Overwritten by startService on each start command.
     */
    private volatile Context context = null;
    private volatile String sender = null;
    private static volatile MediaPlayer player = null;
    private static volatile boolean running = false;


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Extras are read without a null check, so each start intent must carry them;
        // START_NOT_STICKY keeps the system from restarting the service with a null intent.
        Bundle extras = intent.getExtras();
        String sender = extras.getString("sender");
        String command = extras.getString("command");
        startService(command, sender);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.debug("RemoteCommandService starting ...", getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.debug("RemoteCommandService stoppping ...", getClass().getName());
    }

    private void startService(String command, String sender) {
        this.context = getApplicationContext();
        this.sender = sender;

        // Commands match exactly, so an unknown command does nothing and a null command throws
        // here.
        if (command.equals("siren")) {
            new BackgroundPlayer().execute(context, sender);
        }

        if (command.equals("locate")) {
            new GpsSender(context, sender, GpsSender.SEND_TYPE_ANTITHEFT).start();
        }

        if (command.equals("locate fine")) {
            new GpsSender(context, sender, GpsSender.SEND_TYPE_ANTITHEFT, true).start();
        }
    }


    /**
     * Stops the MediaPlayer when needed.
     */
    public static synchronized void stopPlayer() {
        // Exceptions from stop or release are swallowed, for example when the completion listener
        // already released the player. Clearing running lets the next siren start.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception ignored) {
            }
            running = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Play signal in background.
     */
    private class BackgroundPlayer extends AsyncTask<Object, Integer, Void> {
        private Uri uri = null;
        /**
         * The listener post-decrements: restarts happen at values 10 down to 1, so the sound plays
         * 11 times in all before release.
         */
        private int repetitions = 10;

        /**
         * Falls back to the default alarm URI and switches to the copy of signal.mp3 in the files
         * directory only if copying the asset succeeds. It then sets the alarm stream to maximum
         * volume with no flags.
         */
        private void prepareAudio(Context ctx) {
            //get the default alarm sound if none set
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (MyUtil.copyAssetFile(ctx, "signal.mp3", null)) {
                    uri = Uri.parse("file://" + ctx.getFilesDir() + "/signal.mp3");
                }
            }
            AudioManager audioManager = (AudioManager) ctx.getSystemService(AUDIO_SERVICE);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_ALARM,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                    0);

        }

        protected Void doInBackground(Object... args) {
            Thread.currentThread().setName("BackgroundPlayer");

            // A siren command that arrives while one is playing is ignored.
            if (!running) {
                running = true;

                player = new MediaPlayer();
                prepareAudio((Context) args[0]);
                try {
                    player.setDataSource((Context) args[0], uri);
                    player.setAudioStreamType(AudioManager.STREAM_ALARM);
                    player.prepare();
                } catch (Exception e) {
                    Log.error("Couldn't prepare media player: " + e, getClass().getName());
                    // On a preparation failure the player is released and running is reset, so a
                    // later command can try again.
                    player.release();
                    running = false;
                    return null;
                }

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (repetitions-- > 0) {
                            mediaPlayer.start();
                        } else {
                            mediaPlayer.release();
                            running = false;
                        }
                    }

                });
                // start returns at once; playback and the repeats go on after doInBackground has
                // finished.
                player.start();
            }
            return null;
        }
    }
}
