package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

/**
 * Reports a play of the current song to the API server, then cancels its own pending post.
 */
class SyncSongRunnable implements Runnable {

    final PlayerActivity player;

    SyncSongRunnable(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The saved index may be stale for a shorter queue, so its bounds are checked before
        // get().
        if (PlaybackNotifier.songList != null && PlaybackNotifier.songList.size() > PreferenceStore.getCurrentSong(player.context)) {
            Song song = PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(player.context));
            PlaybackNotifier.countSongPlay(player.context, song);
        }
        player.deferHandler.removeCallbacks(player.countPlayRunnable);
    }
}
