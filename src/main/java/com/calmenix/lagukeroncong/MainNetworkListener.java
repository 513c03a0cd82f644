/*
 * Reacts to network events on the main screen. Completed, resumed and paused events each start
 * push registration, and resume and pause also resume or pause the ad loader.
 */
package com.calmenix.lagukeroncong;

import musicfun.ads.network.NetworkListener;
import musicfun.ads.util.NetworkStatus;

class MainNetworkListener implements NetworkListener {

    final MainActivity activity;

    MainNetworkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.startPushRegistration();
    }

    @Override
    public void onResumed() {
        activity.startPushRegistration();
        activity.adLoader.resume();
    }

    @Override
    public void onPaused() {
        activity.startPushRegistration();
        activity.adLoader.pause();
    }

    @Override
    public void onFailed() {
        // A failure still starts push registration when the device reports being online.
        if (NetworkStatus.getInstance(activity).isOnline()) {
            activity.startPushRegistration();
        }
    }
}
