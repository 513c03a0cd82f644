package com.calmenix.lagukeroncong;

/**
 * Clears the back-pressed flag when run, so a later back press asks again before leaving.
 */
class ResetFlagRunnable implements Runnable {

    final MainActivity activity;

    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
