/*
 * Carries the row position fixed at bind time and hands it to openPlaylist, the same path a card
 * tap takes.
 */
package com.calmenix.lagukeroncong.adapter;

import android.view.View;

/**
 * Opens the playlist when its thumbnail is tapped.
 */
class PlaylistThumbClickListener implements View.OnClickListener {

	final int position;
	final PlaylistAdapter adapter;

	PlaylistThumbClickListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.openPlaylist(position);
	}
}
