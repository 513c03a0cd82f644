/*
 * Loads songs off the main thread into TrackListFragment's tracks; fetchTracks runs in the
 * background and showTracks swaps the list contents and refreshes the adapter on the main thread.
 */
package com.calmenix.lagukeroncong.home.lists;

import android.os.AsyncTask;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.service.ArtworkLoader;

import java.util.List;

class LoadTracksTask extends AsyncTask<Void, Void, List<Song>> {
    final TrackListFragment fragment;

    LoadTracksTask(TrackListFragment trackListFragment) {
        super();
        this.fragment = trackListFragment;
    }

    protected List<Song> doInBackground(Void... voidArr) {
        return fetchTracks(voidArr);
    }

    protected void onPostExecute(List<Song> list) {
        showTracks(list);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected List<Song> fetchTracks(Void... voidArr) {
        return ArtworkLoader.loadTracks(fragment.activity);
    }

    protected void showTracks(List<Song> list) {
        // On a null or empty result, tracks keep their previous contents and the activity shows
        // the empty-list message.
        if (list == null || list.size() <= 0) {
            fragment.activity.showSnackbar(fragment.activity.getString(R.string.empty_list));
        } else {
            // Clear then addAll keeps the same list object that was passed to SongAdapter at
            // setup.
            this.fragment.tracks.clear();
            this.fragment.tracks.addAll(list);
            this.fragment.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(list);
    }
}
