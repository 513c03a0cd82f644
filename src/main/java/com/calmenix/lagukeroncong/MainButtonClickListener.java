package com.calmenix.lagukeroncong;

import android.view.View;

/**
 * Any click starts a progress update; the clicked view is ignored.
 */
class MainButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateProgress();
    }
}
