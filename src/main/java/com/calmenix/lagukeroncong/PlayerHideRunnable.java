/*
 * When run, notifies the player's adapter and then removes any other pending posts of itself from
 * the player's handler.
 */
package com.calmenix.lagukeroncong;

class PlayerHideRunnable implements Runnable {

    final PlayerActivity player;

    PlayerHideRunnable(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.notifyAdapter();
        player.handler.removeCallbacks(this);
    }
}
