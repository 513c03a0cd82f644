/*
 * Shows the album name as the collapsing toolbar title only while the app bar is fully collapsed,
 * and swaps in a single space on the first scroll back out of that state.
 */
package com.calmenix.lagukeroncong;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final ListSongActivity activity;
    final CollapsingToolbarLayout titleLayout;

    boolean collapsed;
    int scrollRange;

    AppBarOffsetListener(ListSongActivity activity, CollapsingToolbarLayout titleLayout) {
        this.activity = activity;
        this.titleLayout = titleLayout;
        collapsed = false;
        scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The total scroll range is read once, on the first callback, and cached; -1 means it has
        // not been read yet.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // With a range of 300, an offset of -300 sums to 0, meaning fully collapsed; the collapsed
        // flag makes the title reset happen once per collapse, not on every scroll event.
        if (scrollRange + verticalOffset == 0) {
            titleLayout.setTitle(activity.album);
            collapsed = true;
        } else if (collapsed) {
            titleLayout.setTitle(" ");
            collapsed = false;
        }
    }
}
