package com.calmenix.lagukeroncong;

import android.view.View;

/**
 * The retry button runs the search again; the clicked view is ignored.
 */
class MainButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
