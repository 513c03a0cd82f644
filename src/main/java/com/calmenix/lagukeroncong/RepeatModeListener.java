/*
 * Stores a newly chosen repeat mode, confirms it with a toast and animates the repeat button.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnIndexListener;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.ToastHelper;

class RepeatModeListener implements OnIndexListener {

    final PlayerActivity player;

    RepeatModeListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onIndex(int index) {
        // The index is saved before the switch, so an unknown index is still stored; only 0 (off),
        // 1 (all) and 2 (one) get a toast.
        PreferenceStore.setRepeatMode(player.context, index);
        switch (index) {
            case 0:
                ToastHelper.getInstance(player.context).show(player.getString(R.string.repeat_off));
                break;
            case 1:
                ToastHelper.getInstance(player.context).show(player.getString(R.string.repeat_all));
                break;
            case 2:
                ToastHelper.getInstance(player.context).show(player.getString(R.string.repeat_one));
                break;
            default:
                break;
        }
        // The button animates for every index, unknown ones included.
        AppUtils.animateView(player.repeatButton);
    }
}
