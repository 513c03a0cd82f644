/*
 * Moves the host's pager to whichever tab is tapped; unselect and reselect events are ignored.
 */
package com.calmenix.lagukeroncong.home;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final HomeFragment host;

    TabSelectedListener(HomeFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals page index, so the album tab moves the pager to page 1.
        this.host.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
