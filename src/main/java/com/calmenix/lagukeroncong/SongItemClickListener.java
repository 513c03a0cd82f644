package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * Handles a song dialog item: set as ringtone/alarm/notification, download or add to queue,
 * depending on availability and on whether the dialog is for the current song.
 */
class SongItemClickListener implements OnItemClickListener {

    final PlayerActivity player;
    final Song song;
    final boolean forCurrentSong;

    SongItemClickListener(PlayerActivity player, Song song, boolean forCurrentSong) {
        this.player = player;
        this.song = song;
        this.forCurrentSong = forCurrentSong;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        if (song.isAvailable()) {
            if (forCurrentSong) {
                AppUtils.setRingtone(player.context, song, position);
            } else {
                // For another song, row 0 adds it to the queue, and later rows map to ringtone
                // type position−1 (row 3 → type 2, notification).
                if (position == 0) {
                    player.addToQueue(song);
                } else {
                    AppUtils.setRingtone(player.context, song, position - 1);
                }
            }
        } else {
            if (forCurrentSong) {
                try {
                    // Errors from the download are only logged, so the dialog still closes below.
                    player.downloadSong(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (position == 0) {
                    player.addToQueue(song);
                } else {
                    try {
                        player.downloadSong(song);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The title is deselected and the dialog closed on every path.
        player.titleView.setSelected(false);
        player.bottomDialog.dismiss();
    }
}
