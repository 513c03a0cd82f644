/*
 * Seeks the player only for progress changes made by the user; changes set from code are ignored,
 * so updating the bar programmatically never triggers a seek.
 */
package com.calmenix.lagukeroncong;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerActivity player;

    SeekBarListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
