/*
 * On any message, sets the toolbar title to the title of the navigation menu item at the current
 * page index; the message contents are not used.
 */
package com.calmenix.lagukeroncong;

import android.os.Handler;
import android.os.Message;

class TitleUpdateHandler extends Handler {

    final MainActivity activity;

    TitleUpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.toolbar.setTitle(activity.navigationView.getMenu().getItem(activity.currentPage).getTitle());
    }
}
