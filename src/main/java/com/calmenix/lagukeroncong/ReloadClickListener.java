/*
 * On click, reloads the list activity's songs by calling loadSongs with 0, while paging uses 2.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ListOnlineSongActivity activity;

    ReloadClickListener(ListOnlineSongActivity listOnlineSongActivity) {
        this.activity = listOnlineSongActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadSongs(0);
    }
}
