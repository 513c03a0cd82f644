/*
 * On any broadcast, lets the player react to a changed playback state and then schedules a
 * refresh; the intent's contents are not read.
 */
package com.calmenix.lagukeroncong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerStateReceiver extends BroadcastReceiver {

    final PlayerActivity player;

    PlayerStateReceiver(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        player.onPlayerStateChanged();
        player.scheduleRefresh();
    }
}
