/*
 * Keeps the music player's now-playing mode in step with the pager: page 1 turns it on and any
 * other page turns it off. The song list adapter is then redrawn if it exists.
 */
package com.calmenix.lagukeroncong;

import android.support.v4.view.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {

    final PlayerActivity player;

    PagerPageListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        player.musicPlayer.setNowPlaying(position == 1);
        // The adapter can be null here, and in that case the redraw is skipped.
        if (player.songListAdapter != null) {
            player.songListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
