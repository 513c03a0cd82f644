/*
 * On every progress callback, whatever the value, the main screen shows its loading indicator and
 * then schedules a refresh.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnProgressListener;

public class MainRefreshListener implements OnProgressListener {

    final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int value) {
        activity.showLoading();
        activity.scheduleRefresh();
    }
}
