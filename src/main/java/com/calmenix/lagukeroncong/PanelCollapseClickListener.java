/*
 * Any click on the attached view asks the player's sliding panel to collapse, whatever state it is
 * in.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelCollapseClickListener implements View.OnClickListener {

    final PlayerActivity player;

    PanelCollapseClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
