/*
 * Leaves the splash screen when run, after removing other pending posts of itself. It opens the
 * main screen if the terms were accepted and the terms screen otherwise.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.utils.PreferenceStore;

class SplashRunnable implements Runnable {

    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        if (PreferenceStore.isTermAccepted(activity)) {
            activity.openMainScreen();
        } else {
            activity.openTermsScreen();
        }
    }
}
