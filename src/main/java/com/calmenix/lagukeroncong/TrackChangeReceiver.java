/*
 * Forwards every broadcast it receives to the player's track-changed handler without reading the
 * intent; unlike the state receiver, it schedules no refresh.
 */
package com.calmenix.lagukeroncong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrackChangeReceiver extends BroadcastReceiver {

    final PlayerActivity player;

    TrackChangeReceiver(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        player.onTrackChanged();
    }
}
