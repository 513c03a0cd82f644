/*
 * Runs one MediaPlayer for the queue in PlaybackNotifier.songList, driven by start intents whose
 * action picks play, pause, start, next, previous, seek or delete. Every path goes through
 * currentSong, which reads the index from PreferenceStore, so callers set the index there before
 * sending START. load resets the player and prepares it asynchronously, and onPrepared starts it
 * only if PreferenceStore still says playing. tick copies position and duration into
 * PlaybackNotifier's static counters and broadcasts them, rescheduling itself each second while
 * the player runs. onCompletion and onError decide what comes next or stop.
 */
package com.calmenix.lagukeroncong.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.reciever.NotificationBroadcast;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.io.IOException;

import musicfun.ads.util.RandomUtil;

/**
 * Plays PlaybackNotifier.songList at PreferenceStore's current index and reports its state
 * through broadcasts, the shared counters and a notification.
 */
public class MediaPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {

    /**
     * Actions that a start intent may carry; onStartCommand switches on them.
     */
    public static final String ACTION_PLAY = "com.calmenix.lagukeroncong.service.PLAY";
    public static final String ACTION_PAUSE = "com.calmenix.lagukeroncong.service.PAUSE";
    public static final String ACTION_PLAY_OR_PAUSE = "com.calmenix.lagukeroncong.service.PLAY_OR_PAUSE";
    public static final String ACTION_START = "com.calmenix.lagukeroncong.service.START";
    public static final String ACTION_NEXT = "com.calmenix.lagukeroncong.service.NEXT";
    public static final String ACTION_PREVIOUS = "com.calmenix.lagukeroncong.service.PREVIOUS";
    public static final String ACTION_SEEK = "com.calmenix.lagukeroncong.service.SEEK";
    public static final String ACTION_DELETE = "com.calmenix.lagukeroncong.service.DELETE";

    /**
     * Broadcasts this service sends: BROADCAST_ACTION carries "state" and "progress",
     * BROADCAST_BUFFER carries "buffering" (0 while loading, 1 once prepared or failed), and
     * UPDATE_UI announces that a different song was loaded.
     */
    public static final String BROADCAST_ACTION = "com.calmenix.lagukeroncong.service.BROADCAST_ACTION";
    public static final String BROADCAST_BUFFER = "com.calmenix.lagukeroncong.service.BROADCAST_BUFFER";
    public static final String UPDATE_UI = "com.calmenix.lagukeroncong.service.UPDATE_UI";

    /**
     * A single id, so each showNotification replaces the previous notification and onDestroy can
     * cancel it.
     */
    private static final int NOTIFICATION_ID = 1;

    private MediaPlayer player;
    // Data source of the song in the player, null while nothing is loaded.
    private String loaded;
    /**
     * True only between onPrepared and the next load or error; start, getCurrentPosition, seekTo
     * and stop are guarded by it because the player is not ready before then.
     */
    private boolean prepared;
    private final Handler handler = new Handler();
    /**
     * Posted only by tick, which removes any pending copy first, so at most one tick is queued at
     * a time.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // One player for the service's lifetime; load resets and reuses it, and onDestroy releases
        // it.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // A missing action is mapped to the empty case, because a switch on a null String throws.
        switch (action == null ? "" : action) {
            case "":
                // Started by PlayerActivity: NEW = true plays at once, false stays idle.
                if (intent.getBooleanExtra("NEW", false)) play(true);
                break;
            case ACTION_PLAY:
                play(true);
                break;
            case ACTION_PLAY_OR_PAUSE:
                // PLAYING true resumes and false pauses, unless a different song must be loaded
                // first; load then plays it either way.
                play(intent.getBooleanExtra("PLAYING", false));
                break;
            case ACTION_START:
                // START loads the current song even when it is already loaded, so it restarts from
                // 0.
                loadCurrent();
                break;
            case ACTION_PAUSE:
                pause();
                break;
            case ACTION_NEXT:
                skip(1);
                break;
            case ACTION_PREVIOUS:
                skip(-1);
                break;
            case ACTION_SEEK:
                seek(intent.getIntExtra("POSITION", 0));
                break;
            case ACTION_DELETE:
                delete();
                break;
        }
        // After the system kills the service, it is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    /** The song at the current index, or null when the queue or the index is invalid. */
    private Song currentSong() {
        int index = PreferenceStore.getCurrentSong(this);
        if (index < 0 || index >= PlaybackNotifier.songList.size()) return null;
        return PlaybackNotifier.songList.get(index);
    }

    /** Loads the current song if another one is loaded; otherwise resumes or pauses. */
    private void play(boolean resume) {
        Song song = currentSong();
        if (song == null) {
            stopSelf();
        } else if (!song.getPlayLink().equals(loaded)) {
            load(song);
        } else if (resume) {
            resume();
        } else {
            pause();
        }
    }

    private void loadCurrent() {
        Song song = currentSong();
        if (song == null) {
            stopSelf();
        } else {
            load(song);
        }
    }

    /** Prepares the song from the start; onPrepared starts it. */
    private void load(Song song) {
        // Computed before loaded is overwritten, so UPDATE_UI goes out only for a new link;
        // restarting the same song through START or repeat mode 2 sends no UPDATE_UI.
        boolean changed = !song.getPlayLink().equals(loaded);
        // Stops the one-second loop so no tick reads the player while it is reset and preparing.
        handler.removeCallbacks(ticker);
        prepared = false;
        loaded = song.getPlayLink();
        PlaybackNotifier.position = 0;
        PlaybackNotifier.duration = 0;
        PlaybackNotifier.bufferPercent = 0;
        // Set before preparing; a pause that arrives during prepareAsync clears it, and onPrepared
        // reads it.
        PreferenceStore.setPlaying(this, true);
        // reset returns the player to the idle state, which setDataSource requires.
        player.reset();
        sendBuffer(0);
        if (changed) sendBroadcast(new Intent(UPDATE_UI));
        showNotification();
        try {
            player.setDataSource(song.getPlayLink());
            player.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be opened takes the same path as a playback error: paused, and
            // marked unloaded so the next play retries.
            onError(player, MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    private void resume() {
        PreferenceStore.setPlaying(this, true);
        // Before onPrepared only the flag changes, and onPrepared starts playback once the player
        // is ready.
        if (prepared) {
            player.start();
            tick();
        }
        showNotification();
    }

    private void pause() {
        PreferenceStore.setPlaying(this, false);
        if (prepared && player.isPlaying()) player.pause();
        // The tick after pausing broadcasts state false and does not reschedule, because the
        // player is no longer running.
        tick();
        showNotification();
    }

    /** Moves one song forward or back, wrapping like PlayerActivity's buttons. */
    private void skip(int step) {
        int size = PlaybackNotifier.songList.size();
        // Wraps around: with 5 songs, index 4 plus 1 gives 0 and index 0 minus 1 gives 4. With an
        // empty queue the index becomes 0 or -1, currentSong returns null, and loadCurrent stops
        // the service.
        int index = PreferenceStore.getCurrentSong(this) + step;
        if (index < 0) {
            index = size - 1;
        } else if (index >= size) {
            index = 0;
        }
        PreferenceStore.setCurrentSong(this, index);
        loadCurrent();
    }

    private void seek(int position) {
        // Seeks that arrive before the song is prepared are dropped.
        if (prepared) {
            player.seekTo(position);
            tick();
        }
    }

    private void delete() {
        PreferenceStore.setPlaying(this, false);
        // stop is called only on a prepared player; the service then stops, and onDestroy releases
        // the player.
        if (prepared) player.stop();
        // The screens show the stopped state, as after a pause.
        tick();
        stopSelf();
    }

    /** Updates the counters and sends BROADCAST_ACTION, once a second while playing. */
    private void tick() {
        // Clears any pending tick so that calls from pause, seek and onPrepared do not start a
        // second one-second loop.
        handler.removeCallbacks(ticker);
        // Before preparation the counters keep the zeros that load set.
        if (prepared) {
            PlaybackNotifier.position = player.getCurrentPosition();
            PlaybackNotifier.duration = player.getDuration();
        }
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("state", PreferenceStore.isPlaying(this));
        intent.putExtra("progress", PlaybackNotifier.position);
        sendBroadcast(intent);
        // Reschedules only while the player runs; after a pause, completion or error the loop ends
        // until resume or onPrepared calls tick again.
        if (prepared && player.isPlaying()) handler.postDelayed(ticker, 1000);
    }

    private void sendBuffer(int buffering) {
        sendBroadcast(new Intent(BROADCAST_BUFFER).putExtra("buffering", buffering));
    }

    private void showNotification() {
        Song song = currentSong();
        // Nothing is posted until a song has been loaded; after an error loaded is null, so the
        // previous notification stays.
        if (song == null || loaded == null) return;
        boolean playing = PreferenceStore.isPlaying(this);
        // The middle action's icon follows the playing flag, which is why play, pause and load
        // each rebuild the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .addAction(R.drawable.ic_prev, getString(R.string.playback_previous),
                        mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play,
                        getString(R.string.playback_play_pause),
                        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                .addAction(R.drawable.ic_next, getString(R.string.playback_next),
                        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, builder.build());
    }

    /** A media-button broadcast to NotificationBroadcast; the key code is the request code. */
    private PendingIntent mediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setClass(this, NotificationBroadcast.class);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Distinct request codes keep the three PendingIntents apart; intents that differ only in
        // extras would share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its key
        // event.
        return PendingIntent.getBroadcast(this, keyCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Buffer state 1 tells listeners that loading is over.
        sendBuffer(1);
        // A pause that came while preparing keeps the song paused.
        if (PreferenceStore.isPlaying(this)) mp.start();
        // tick now reads the real position and duration, and starts the one-second loop if
        // playback began.
        tick();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only stored in the shared counter; no broadcast is sent for buffering progress.
        PlaybackNotifier.bufferPercent = percent;
    }

    /** Goes on by the repeat mode: 2 the same song, shuffle a random one, 1 wraps, else stops at the end. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example with 3 songs, repeat 0 and no shuffle: index 0 goes to 1, then 1 goes to 2, and
        // at 2 playback pauses. With repeat 1, index 2 wraps to 0. With repeat 2 the index stays,
        // and shuffle is not consulted.
        int size = PlaybackNotifier.songList.size();
        int index = PreferenceStore.getCurrentSong(this);
        int repeat = PreferenceStore.getRepeatMode(this);
        if (repeat != 2) {
            if (PreferenceStore.isShuffle(this)) {
                index = RandomUtil.randomInt(0, size);
            } else if (index < size - 1) {
                index++;
            } else if (repeat == 1) {
                index = 0;
            } else {
                // The index and the loaded song stay as they are, so a later play resumes this
                // song instead of loading another.
                pause();
                return;
            }
        }
        PreferenceStore.setCurrentSong(this, index);
        loadCurrent();
    }

    /** A failed song stops playing; returning true keeps it from counting as completed. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Cleared first so that pause and tick below do not touch the failed player.
        prepared = false;
        sendBuffer(1);
        pause();
        // The next play loads the song again.
        loaded = null;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker is removed before release so no queued tick calls getCurrentPosition on a
        // released player.
        handler.removeCallbacks(ticker);
        player.release();
        // Cleared so that anything reading PreferenceStore after the service ends sees playback
        // stopped.
        PreferenceStore.setPlaying(this, false);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only by start intents.
        return null;
    }
}
