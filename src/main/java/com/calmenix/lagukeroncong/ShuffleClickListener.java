/*
 * Flips the stored shuffle setting on each click; the button's background, the toast text and the
 * stored value all follow the new state.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.ToastHelper;

class ShuffleClickListener implements View.OnClickListener {

    final PlayerActivity player;

    ShuffleClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The direction of the toggle comes from the stored preference, so the button's current
        // drawable plays no part in it.
        if (PreferenceStore.isShuffle(player.context)) {
            PreferenceStore.setShuffle(player.context, false);
            player.shuffleButton.setBackgroundResource(R.drawable.ic_shuffle_grey);
            ToastHelper.getInstance(player.context).show(player.getString(R.string.shuffer_off));
        } else {
            PreferenceStore.setShuffle(player.context, true);
            player.shuffleButton.setBackgroundResource(R.drawable.ic_shuffle_active);
            ToastHelper.getInstance(player.context).show(player.getString(R.string.shuffer_on));
        }
        AppUtils.animateView(player.shuffleButton);
    }
}
