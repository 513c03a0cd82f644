package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

/**
 * Opens the song dialog for the current song, without the "add to queue" row.
 */
class PlayClickListener implements View.OnClickListener {

    final PlayerActivity player;

    PlayClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        int current = PreferenceStore.getCurrentSong(player.context);
        // This is the same bounds check as the favourite button. An invalid index opens no dialog.
        if (current >= 0 && current < PlaybackNotifier.songList.size()) {
            // true marks the dialog as being for the current song.
            player.showBottomDialog(PlaybackNotifier.songList.get(current), true);
        }
    }
}
