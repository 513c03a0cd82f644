/*
 * Plays the list screen's songs starting at a random index: it makes them the shared playlist,
 * stores the index and playing flag, zeroes progress, tells the service to start, then shows
 * loading and schedules a refresh.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import musicfun.ads.util.RandomUtil;

class ShufflePlayListener implements View.OnClickListener {

    final ListOnlineSongActivity activity;

    ShufflePlayListener(ListOnlineSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.songs != null && activity.songs.size() > 0) {
            int randomIndex;
            // With a single song, the random draw is skipped and index 0 is played.
            if (activity.songs.size() == 1) {
                randomIndex = 0;
            } else {
                randomIndex = RandomUtil.randomInt(0, activity.songs.size());
            }
            PreferenceStore.setCurrentSong(activity.context, randomIndex);
            PreferenceStore.setPlaying(activity.context, true);

            PlaybackNotifier.position = 0;
            PlaybackNotifier.duration = 0;
            PlaybackNotifier.bufferPercent = 0;

            // The songs are copied before the shared playlist is cleared, so they survive even if
            // activity.songs is that same list object.
            List<Song> songs = new ArrayList<>();
            songs.addAll(activity.songs);

            PlaybackNotifier.songList.clear();
            PlaybackNotifier.songList.addAll(songs);

            PlaybackNotifier.sendStart(activity.context);
            activity.showLoading();
            activity.scheduleRefresh();
        }
    }
}
