/*
 * Toggles playback from the play/pause button, updating the button before the service, and
 * schedules a player refresh after either branch.
 */
package com.calmenix.lagukeroncong;

import android.os.Bundle;
import android.view.View;

import com.calmenix.lagukeroncong.service.MediaPlayService;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;

class PlayPauseClickListener implements View.OnClickListener {

    final PlayerActivity player;

    PlayPauseClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (!player.playPauseView.isPlaying()) {
            player.playPauseView.play();
            // If the media service is not running it is started with the NEW extra on the shared
            // service intent; otherwise the running service is sent the button's new playing
            // state.
            if (!AppUtils.isServiceRunning(player.context, MediaPlayService.class.getName())) {
                Bundle extras = new Bundle();
                extras.putBoolean("NEW", true);
                player.serviceIntent.putExtras(extras);
                player.startService(player.serviceIntent);
            } else {
                PlaybackNotifier.sendPlayOrPause(player.context, player.playPauseView.isPlaying());
            }
        } else {
            // Pausing sends the pause command before the button switches to its paused look.
            PlaybackNotifier.sendPause(player.context);
            player.playPauseView.pause();
        }
        player.scheduleRefresh();
    }
}
