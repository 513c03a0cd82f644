/*
 * Decides whether a card tap should start playback. If so, it makes this adapter's list the shared
 * queue, points the current-song index at the tapped row and signals a start. The only case that
 * does nothing is tapping the song already marked current while playback is on.
 */
package com.calmenix.lagukeroncong.adapter;

import android.view.View;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts playback of the tapped song, replacing the global queue with this adapter's whole list
 * and resetting the position, duration and buffer counters.
 */
class SongThumbClickListener implements View.OnClickListener {

	final int position;
	final SongAdapter songAdapter;

	SongThumbClickListener(SongAdapter songAdapter, int position) {
		this.songAdapter = songAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
        // The stored index is checked to lie within the queue before songList.get; otherwise the
        // final branch starts the tapped song.
        if (PlaybackNotifier.songList != null && PlaybackNotifier.songList.size() > PreferenceStore.getCurrentSong(songAdapter.activity)
                && ((PreferenceStore.getCurrentSong(songAdapter.activity)) >= 0)) {
            // Songs are matched by play link, so the tapped row counts as current even if it sits
            // at another index of the queue.
            if (songAdapter.items.get(position).getPlayLink().equals(PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(songAdapter.activity)).getPlayLink())) {
                // Tapping the current song while it plays changes nothing; only a paused or
                // stopped current song is restarted.
                if (!PreferenceStore.isPlaying(songAdapter.activity)) {
                    // The row position is valid as a queue index because the queue is refilled
                    // below with this adapter's items in the same order.
                    PreferenceStore.setCurrentSong(songAdapter.activity, position);
                    PreferenceStore.setPlaying(songAdapter.activity, true);
                    PlaybackNotifier.position = 0;
                    PlaybackNotifier.duration = 0;
                    PlaybackNotifier.bufferPercent = 0;
                    // The items are copied before the shared list is cleared, so if both names
                    // refer to the same list its songs are not lost.
                    List<Song> newList = new ArrayList<Song>();
                    newList.addAll(songAdapter.items);
                    PlaybackNotifier.songList.clear();
                    PlaybackNotifier.songList.addAll(newList);
                    PlaybackNotifier.sendStart(songAdapter.activity);
                    songAdapter.songListener.onProgress(position);
                    // notifyDataSetChanged redraws all rows so the playing marker moves to the
                    // tapped song.
                    songAdapter.notifyDataSetChanged();
                }
            } else {
                PreferenceStore.setCurrentSong(songAdapter.activity, position);
                PreferenceStore.setPlaying(songAdapter.activity, true);
                List<Song> newList = new ArrayList<Song>();
                newList.addAll(songAdapter.items);
                PlaybackNotifier.songList.clear();
                PlaybackNotifier.songList.addAll(newList);
                PlaybackNotifier.position = 0;
                PlaybackNotifier.duration = 0;
                PlaybackNotifier.bufferPercent = 0;
                PlaybackNotifier.sendStart(songAdapter.activity);
                songAdapter.songListener.onProgress(position);
                songAdapter.notifyDataSetChanged();
            }
        } else {
            PreferenceStore.setCurrentSong(songAdapter.activity, position);
            PreferenceStore.setPlaying(songAdapter.activity, true);
            List<Song> newList = new ArrayList<Song>();
            newList.addAll(songAdapter.items);
            PlaybackNotifier.songList.clear();
            PlaybackNotifier.songList.addAll(newList);
            PlaybackNotifier.position = 0;
            PlaybackNotifier.duration = 0;
            PlaybackNotifier.bufferPercent = 0;
            PlaybackNotifier.sendStart(songAdapter.activity);
            songAdapter.songListener.onProgress(position);
            songAdapter.notifyDataSetChanged();
        }
	}
}
