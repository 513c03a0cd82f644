package com.calmenix.lagukeroncong;

/**
 * Cancels its own pending post, then updates the player.
 */
class ProgressUpdateRunnable implements Runnable {

    final PlayerActivity player;

    ProgressUpdateRunnable(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.loadingHandler.removeCallbacks(player.updatePlayerRunnable);
        player.updatePlayer();
    }
}
