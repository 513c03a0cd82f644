/*
 * Loads albums off the main thread and puts them into AlbumListFragment's list. doInBackground
 * delegates to fetchAlbums, and onPostExecute, on the main thread, delegates to showAlbums.
 */
package com.calmenix.lagukeroncong.home.lists;

import android.os.AsyncTask;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.TrackEntry;
import com.calmenix.lagukeroncong.service.ArtworkLoader;

import java.util.List;

class LoadAlbumsTask extends AsyncTask<Void, Void, List<TrackEntry>> {
    final AlbumListFragment fragment;

    LoadAlbumsTask(AlbumListFragment albumListFragment) {
        super();
        this.fragment = albumListFragment;
    }

    protected List<TrackEntry> doInBackground(Void... voidArr) {
        return fetchAlbums(voidArr);
    }

    protected void onPostExecute(List<TrackEntry> list) {
        showAlbums(list);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the background thread and uses the fragment's activity.
     */
    protected List<TrackEntry> fetchAlbums(Void... voidArr) {
        return ArtworkLoader.loadAlbums(fragment.activity);
    }

    protected void showAlbums(List<TrackEntry> list) {
        // A null or empty result leaves the current list as it was and shows the empty-list
        // message through the activity.
        if (list == null || list.size() <= 0) {
            fragment.activity.showSnackbar(fragment.activity.getString(R.string.empty_list));
        } else {
            // The list is refilled in place, so the field still points at the list given to
            // AlbumAdapter at setup.
            this.fragment.albums.clear();
            this.fragment.albums.addAll(list);
            this.fragment.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(list);
    }

}
