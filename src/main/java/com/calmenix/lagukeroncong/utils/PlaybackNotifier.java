/*
 * Holds the play queue and the playback counters as static fields that any part of the app can
 * read, and turns each player command into an Intent. Each Intent carries its own action and is
 * aimed explicitly at MediaPlayService, then delivered with startService. The sendStart comment
 * expects the queue to be filled before that command is sent. Two methods report plays to the
 * server through a callback that ignores both the answer and any error.
 */
package com.calmenix.lagukeroncong.utils;

import android.content.Context;
import android.content.Intent;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.network.ServiceProvider;
import com.calmenix.lagukeroncong.service.MediaPlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared play queue and counters, and the commands sent to MediaPlayService.
 */
public class PlaybackNotifier {
    /** The one queue; never null, callers clear and refill it. */
    public static List<Song> songList = new ArrayList<>();
    /** Position in ms. */
    public static int position;
    /** Duration in ms. */
    public static int duration;
    /** Buffered percent. */
    public static int bufferPercent;

    /**
     * Every command goes through startService with an explicit component. The service is created
     * by the first command if it is not running, and each later call arrives as one more start
     * command.
     */
    private static Intent command(Context context, String action) {
        return new Intent(context, MediaPlayService.class).setAction(action);
    }

    public static void sendPlay(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_PLAY));
    }

    public static void sendPause(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_PAUSE));
    }

    public static void sendPlayOrPause(Context context, boolean playing) {
        // The caller's current playing flag travels as the boolean extra PLAYING, so the service
        // must read it under exactly that key.
        context.startService(command(context, MediaPlayService.ACTION_PLAY_OR_PAUSE).putExtra("PLAYING", playing));
    }

    /** A new queue was just set: play its current song from the start. */
    public static void sendStart(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_START));
    }

    public static void sendNext(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_NEXT));
    }

    public static void sendPrevious(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_PREVIOUS));
    }

    public static void sendSeek(Context context, int ms) {
        // The target offset is in milliseconds under the int extra POSITION, the same unit as the
        // position and duration fields.
        context.startService(command(context, MediaPlayService.ACTION_SEEK).putExtra("POSITION", ms));
    }

    public static void sendDelete(Context context) {
        context.startService(command(context, MediaPlayService.ACTION_DELETE));
    }

    /** Matches by play link, as the adapters do. */
    public static boolean isInSongList(Song song) {
        // This is a linear scan over the whole queue. A queued song with a null play link never
        // matches. A null link on the argument only reaches equals, so it gives false rather than
        // a match.
        for (Song s : songList) {
            if (s.getPlayLink() != null && s.getPlayLink().equals(song.getPlayLink())) {
                return true;
            }
        }
        return false;
    }

    public static void countSongPlay(Context context, Song song) {
        // Fire-and-forget report: the package name and the song's item id are sent, and
        // SilentCallback drops the reply, so a failed count goes unnoticed and nothing here
        // retries it.
        ServiceProvider.getService(false).getSubmitCount("api", ApiConfig.apiKey, "play", "count_song",
                context.getPackageName(), song.getItemId(), new SilentCallback());
    }

    /**
     * Reports a playlist play the same way, keyed by the playlist id instead of a song.
     */
    public static void countPlaylistPlay(Context context, String playlistId) {
        ServiceProvider.getService(false).getSubmitCountPlaylist("api", ApiConfig.apiKey, "count_playlist",
                context.getPackageName(), playlistId, new SilentCallback());
    }
}
