/*
 * Shows the playlist popup menu anchored to the tapped overflow button, for the row position
 * captured when the row was bound.
 */
package com.calmenix.lagukeroncong.adapter;

import android.view.View;

class PlaylistOverflowClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistOverflowClickListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.showPopupMenu(view, position);
	}
}
