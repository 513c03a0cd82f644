/*
 * Maps a toggle onto the player's pager: checked shows page 1 and unchecked shows page 0, the same
 * pages PagerPageListener treats as now-playing on and off.
 */
package com.calmenix.lagukeroncong;

import com.calmenix.lagukeroncong.listener.OnToggleListener;

class PagerSwitchListener implements OnToggleListener {

    final PlayerActivity player;

    PagerSwitchListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onToggle(boolean checked) {
        if (checked) {
            player.viewPager.setCurrentItem(1);
        } else {
            player.viewPager.setCurrentItem(0);
        }
    }
}
