package com.calmenix.lagukeroncong;

/**
 * Cancels the pending ad runnable, then updates the player.
 */
class ProgressUpdateRunnable implements Runnable {

    final PlayerActivity player;

    ProgressUpdateRunnable(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.loadingHandler.removeCallbacks(player.adRunnable);
        player.updatePlayer();
    }
}
