/*
 * Applies a play/pause toggle to the media service much as the play/pause button does, but takes
 * the new state from the toggle and leaves the button untouched.
 */
package com.calmenix.lagukeroncong;

import android.os.Bundle;

import com.calmenix.lagukeroncong.listener.OnToggleListener;
import com.calmenix.lagukeroncong.service.MediaPlayService;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;

class PlaybackStateListener implements OnToggleListener {

    final PlayerActivity player;

    PlaybackStateListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onToggle(boolean isPlaying) {
        if (isPlaying) {
            // Only starting playback can launch the service, with the NEW extra; a pause always
            // goes through sendPlayOrPause, even if the service is not running.
            if (!AppUtils.isServiceRunning(player.context, MediaPlayService.class.getName())) {
                Bundle extras = new Bundle();
                extras.putBoolean("NEW", true);
                player.serviceIntent.putExtras(extras);
                player.startService(player.serviceIntent);
            } else {
                PlaybackNotifier.sendPlayOrPause(player.context, isPlaying);
            }
        } else {
            PlaybackNotifier.sendPlayOrPause(player.context, isPlaying);
        }
        player.scheduleRefresh();
    }
}
