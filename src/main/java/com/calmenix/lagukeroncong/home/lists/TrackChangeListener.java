package com.calmenix.lagukeroncong.home.lists;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

/**
 * On each progress event, shows the activity's loading (which then updates the player), and
 * refreshes this fragment's list and the activity's songAdapter.
 */
class TrackChangeListener implements OnProgressListener {
    final TrackListFragment fragment;

    TrackChangeListener(TrackListFragment trackListFragment) {
        super();
        this.fragment = trackListFragment;
    }

    @Override
    public void onProgress(int i) {
        fragment.activity.showLoading();
        fragment.adapter.notifyDataSetChanged();
        fragment.activity.songAdapter.notifyDataSetChanged();
    }
}
