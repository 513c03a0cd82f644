package com.calmenix.lagukeroncong;

import android.os.AsyncTask;

import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.service.ArtworkLoader;

import java.util.List;

/**
 * Loads album or artist songs off the main thread and marks the favourites among them.
 */
class LoadSongsTask extends AsyncTask<Void, Void, List<Song>> {

    final ListSongActivity activity;

    LoadSongsTask(ListSongActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Song> doInBackground(Void... params) {
        return loadSongs(params);
    }

    @Override
    protected void onPostExecute(List<Song> result) {
        showSongs(result);
    }

    protected List<Song> loadSongs(Void... param) {
        // Type 0 means album; any other value loads songs by artist, using the same id field.
        if (activity.type == 0) {
            return ArtworkLoader.loadAlbumSongs(activity.context, activity.albumId);
        } else {
            return ArtworkLoader.loadArtistSongs(activity.context, activity.albumId);
        }
    }

    protected void showSongs(List<Song> data) {
        List<Song> favourites = activity.databaseHelper.getFavourites();
        // The list is cleared and refilled in place so the adapter keeps pointing at the same
        // list.
        activity.songs.removeAll(activity.songs);
        activity.songs.addAll(data);
        // Matching is by play link; each song stops at its first match. With n songs and m
        // favourites this costs up to n×m comparisons.
        for (int i = 0; i < activity.songs.size(); i++) {
            for (Song favourite : favourites) {
                if (favourite.getPlayLink().equals(activity.songs.get(i).getPlayLink())) {
                    activity.songs.get(i).setFavourite(true);
                    break;
                }
            }
        }
        // Play-all is enabled only when there is at least one song.
        if (activity.songs != null && activity.songs.size() > 0) {
            activity.fab.setEnabled(true);
        } else {
            activity.fab.setEnabled(false);
        }
        activity.scheduleRefresh();
        super.onPostExecute(data);
    }
}
