/*
 * Loads artists off the main thread into ArtistListFragment's list; fetchArtists runs in the
 * background and showArtists applies the result on the main thread.
 */
package com.calmenix.lagukeroncong.home.lists;

import android.os.AsyncTask;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.Album;
import com.calmenix.lagukeroncong.service.ArtworkLoader;

import java.util.List;

class LoadArtistsTask extends AsyncTask<Void, Void, List<Album>> {
    final ArtistListFragment fragment;

    LoadArtistsTask(ArtistListFragment artistListFragment) {
        super();
        this.fragment = artistListFragment;
    }

    protected List<Album> doInBackground(Void... voidArr) {
        return fetchArtists(voidArr);
    }

    protected void onPostExecute(List<Album> list) {
        showArtists(list);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected List<Album> fetchArtists(Void... voidArr) {
        // Reads fragment.activity from the background thread, so the fragment's view must already
        // have been created.
        return ArtworkLoader.loadArtists(fragment.activity);
    }

    protected void showArtists(List<Album> list) {
        // A null or empty result only shows the empty-list snackbar; the artists shown earlier
        // stay displayed.
        if (list == null || list.size() <= 0) {
            fragment.activity.showSnackbar(fragment.activity.getString(R.string.empty_list));
        } else {
            this.fragment.artists.clear();
            this.fragment.artists.addAll(list);
            this.fragment.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(list);
    }
}
