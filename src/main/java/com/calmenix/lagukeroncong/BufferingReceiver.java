/*
 * Shows or hides the player's loading view according to the buffering value carried in each
 * broadcast it receives.
 */
package com.calmenix.lagukeroncong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BufferingReceiver extends BroadcastReceiver {

    final PlayerActivity player;

    BufferingReceiver(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int buffering = extras.getInt("buffering");
            // A value of 0 shows the spinner, and so does a bundle without the key, because getInt
            // then returns 0; any other value hides it.
            if (buffering == 0) {
                player.loadingView.setVisibility(View.VISIBLE);
            } else {
                player.loadingView.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no extras at all the spinner is hidden, unlike a bundle that lacks the key.
            player.loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
