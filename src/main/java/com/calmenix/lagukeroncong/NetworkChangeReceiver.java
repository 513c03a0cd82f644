/*
 * For any broadcast, whatever its intent, asks the AdManager singleton to refresh, using the main
 * activity as context instead of the one passed in.
 */
package com.calmenix.lagukeroncong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import musicfun.ads.network.AdManager;

class NetworkChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.getInstance(activity).refresh();
    }
}
