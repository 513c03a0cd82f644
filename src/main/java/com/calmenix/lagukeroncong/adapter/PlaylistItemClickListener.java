/*
 * Opens the playlist at the row position captured when the card was bound, by calling the
 * adapter's openPlaylist on each card tap.
 */
package com.calmenix.lagukeroncong.adapter;

import android.view.View;

class PlaylistItemClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistItemClickListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openPlaylist(position);
	}
}
