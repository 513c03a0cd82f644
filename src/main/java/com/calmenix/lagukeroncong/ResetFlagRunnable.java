package com.calmenix.lagukeroncong;

/**
 * Clears the searching flag when run, letting a new search start.
 */
class ResetFlagRunnable implements Runnable {

    final MainActivity activity;

    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searching = false;
    }
}
