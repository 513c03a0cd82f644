/*
 * Shows the list activity's name as the collapsing toolbar's title only while the app bar is fully
 * collapsed, and blanks it again once the bar starts to expand.
 */
package com.calmenix.lagukeroncong;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

class AppBarTitleListener implements AppBarLayout.OnOffsetChangedListener {

    final CollapsingToolbarLayout titleLayout;
    final ListOnlineSongActivity activity;
    int scrollRange;
    boolean titleShown;

    AppBarTitleListener(ListOnlineSongActivity activity,
                        CollapsingToolbarLayout collapsingToolbarLayout) {
        this.activity = activity;
        this.titleLayout = collapsingToolbarLayout;
        titleShown = false;
        scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The total scroll range is read on the first callback and cached, with -1 marking it as
        // not yet read.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // Offsets run from 0 down to minus the range, so with a range of 300 the sum is 0 only at
        // -300, which is fully collapsed.
        if (scrollRange + verticalOffset == 0) {
            titleLayout.setTitle(activity.name);
            titleShown = true;
        } else if (titleShown) {
            titleLayout.setTitle(" ");
            titleShown = false;
        }
    }
}
