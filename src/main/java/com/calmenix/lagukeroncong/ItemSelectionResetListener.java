package com.calmenix.lagukeroncong;

/**
 * When the dialog closes, deselects the title view.
 */
class ItemSelectionResetListener implements com.a.a.u {

    final PlayerActivity player;

    ItemSelectionResetListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void a(com.a.a.a_2 dialog) {
        player.titleView.setSelected(false);
    }
}
