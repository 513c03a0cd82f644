/*
 * Switches the music player between control and info modes as the sliding panel settles collapsed
 * or expanded. On each collapse it also decides whether the ad layout shows. Slide offsets along
 * the way are ignored.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.componentUI.MusicPlayer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import musicfun.ads.util.AdPrefs;

class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final PlayerActivity player;

    PanelSlideListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            player.musicPlayer.setState(MusicPlayer.PlayerMode.MODE_CONTROL);
            if (player.adsLayout != null) {
                // In ad mode 1 the count is raised before the test, so the 1st, 3rd and 5th
                // collapse load ads into an invisible layout while the 2nd and 4th hide it; any
                // other mode always hides it.
                if (AdPrefs.getAdMode(player.context) == 1) {
                    player.collapseCount += 1;
                    if (player.collapseCount % 2 == 0) {
                        player.adsLayout.setVisibility(View.GONE);
                    } else {
                        player.adsLayout.setVisibility(View.INVISIBLE);
                        player.adsLayout.showAds();
                    }
                } else {
                    player.adsLayout.setVisibility(View.GONE);
                }
            }
        } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // On expanding, the activity's expand handler runs before the player switches to info
            // mode.
            player.onPanelExpanded();
            player.musicPlayer.setState(MusicPlayer.PlayerMode.MODE_INFOR);
        }
    }
}
