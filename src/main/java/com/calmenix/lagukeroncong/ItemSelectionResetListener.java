/*
 * When the dialog it is attached to is dismissed, clears the selected state of the player's title
 * view so the title no longer appears selected.
 */
package com.calmenix.lagukeroncong;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class ItemSelectionResetListener implements OnDismissListener {

    final PlayerActivity player;

    ItemSelectionResetListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onDismiss(DialogPlus dialog) {
        player.titleView.setSelected(false);
    }
}
