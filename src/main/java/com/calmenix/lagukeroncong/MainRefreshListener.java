package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

/**
 * Progress callback that updates player state and refreshes the main list; the value is unused.
 */
class MainRefreshListener implements OnProgressListener {

    final MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int value) {
        activity.updatePlayerState();
        activity.refreshList();
    }
}
