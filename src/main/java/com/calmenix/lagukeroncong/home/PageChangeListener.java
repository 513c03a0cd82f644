/*
 * Reacts to page selection by posting a delayed tab task for the selected list, once its fragment
 * exists.
 */
package com.calmenix.lagukeroncong.home;

import android.os.Handler;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment host;

    PageChangeListener(HomeFragment host) {
        super();
        this.host = host;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Each Handler is tied to the calling thread's looper; the task runs 50 ms later and only when
     * the matching fragment field is set.
     */
    public void onPageSelected(int position) {
        if (position == 0) {
            if (this.host.trackFragment != null) {
                new Handler().postDelayed(new TracksTabRunnable(this), 50);
            }
            return;
        }
        if (position == 1) {
            if (this.host.albumFragment != null) {
                new Handler().postDelayed(new AlbumsTabRunnable(this), 50);
            }
            return;
        }
        // Reached for position 2 or above; for example, position 2 with no artist fragment yet
        // posts nothing.
        if (position != 2 || this.host.artistFragment == null) {
            return;
        }
        new Handler().postDelayed(new ArtistsTabRunnable(this), 50);
    }

    public void onPageScrollStateChanged(int state) {
       }
	
}
