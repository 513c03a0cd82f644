/*
 * On every progress callback, whatever the value, the song list screen shows its loading indicator
 * and then schedules a refresh.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

class ListSongRefreshListener implements OnProgressListener {

    final ListSongActivity activity;

    ListSongRefreshListener(ListSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int value) {
        activity.showLoading();
        activity.scheduleRefresh();
    }
}
