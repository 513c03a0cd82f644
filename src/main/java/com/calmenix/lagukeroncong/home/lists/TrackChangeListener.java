package com.calmenix.lagukeroncong.home.lists;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

/**
 * On each progress event, refreshes the activity's tracks, this fragment's list and the activity's
 * songAdapter.
 */
class TrackChangeListener implements OnProgressListener {
    final TrackListFragment fragment;

    TrackChangeListener(TrackListFragment trackListFragment) {
        super();
        this.fragment = trackListFragment;
    }

    @Override
    public void onProgress(int i) {
        // activity is static, so this goes to whichever activity most recently created a track
        // list view.
        fragment.activity.refreshTracks();
        fragment.adapter.notifyDataSetChanged();
        fragment.activity.songAdapter.notifyDataSetChanged();
    }
}
