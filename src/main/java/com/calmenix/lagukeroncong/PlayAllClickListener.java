/*
 * Starts playback of the list screen's songs from a random position. It stores the chosen index
 * and the playing flag, resets the shared playback progress, copies the songs into the shared play
 * list, sends the start command and shows loading until the next refresh. An empty or null list
 * does nothing.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import musicfun.ads.util.RandomUtil;

class PlayAllClickListener implements View.OnClickListener {

    final ListSongActivity activity;

    PlayAllClickListener(ListSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.songs != null && activity.songs.size() > 0) {
            int position;
            // A single song always starts at index 0, without calling the random helper.
            if (activity.songs.size() == 1) {
                position = 0;
            } else {
                // randomInt excludes the upper bound, so the index stays in range.
                position = RandomUtil.randomInt(0, activity.songs.size());
            }
            PreferenceStore.setCurrentSong(activity.context, position);
            PreferenceStore.setPlaying(activity.context, true);
            // Position, duration and buffer percentage are zeroed so the new start shows no
            // progress left over from the previous song.
            PlaybackNotifier.position = 0;
            PlaybackNotifier.duration = 0;
            PlaybackNotifier.bufferPercent = 0;
            // The shared list is cleared and refilled from a copy, so it holds exactly this
            // screen's songs.
            List<Song> items = new ArrayList<>();
            items.addAll(activity.songs);
            PlaybackNotifier.songList.clear();
            PlaybackNotifier.songList.addAll(items);
            PlaybackNotifier.sendStart(activity.context);
            activity.showLoading();
            activity.scheduleRefresh();
        }
    }
}
