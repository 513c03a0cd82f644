/*
 * Toggles the player's sliding panel on click.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelToggleClickListener implements View.OnClickListener {

    final PlayerActivity player;

    PanelToggleClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Only a collapsed panel is expanded; every other state, not just expanded, leads to a
        // collapse.
        if (player.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            player.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            player.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
}
