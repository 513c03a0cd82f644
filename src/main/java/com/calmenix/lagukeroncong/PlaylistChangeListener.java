/*
 * Relays SongAdapter's progress callbacks to the player, showing the loading spinner and
 * scheduling a debounced refresh; the progress value is ignored.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

class PlaylistChangeListener implements OnProgressListener {

    final PlayerActivity activity;

    PlaylistChangeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.showLoading();
        activity.scheduleRefresh();
    }
}
