package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * Handles a song dialog item: set as ringtone/alarm/notification, download or select,
 * depending on availability and mode.
 */
class SongItemClickListener implements OnItemClickListener {

    final PlayerActivity player;
    final Song song;
    final boolean playAll;

    SongItemClickListener(PlayerActivity player, Song song, boolean playAll) {
        this.player = player;
        this.song = song;
        this.playAll = playAll;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        if (song.isAvailable()) {
            if (playAll) {
                AppUtils.setRingtone(player.context, song, position);
            } else {
                // Outside play-all mode, row 0 selects the song, and later rows map to ringtone
                // type position−1 (row 3 → type 2, notification).
                if (position == 0) {
                    player.selectSong(song);
                } else {
                    AppUtils.setRingtone(player.context, song, position - 1);
                }
            }
        } else {
            if (playAll) {
                try {
                    // Errors from the download are only logged, so the dialog still closes below.
                    player.downloadSong(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (position == 0) {
                    player.selectSong(song);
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
