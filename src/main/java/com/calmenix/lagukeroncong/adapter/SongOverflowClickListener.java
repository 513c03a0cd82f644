/*
 * Opens the song popup menu for the row position captured at bind time, anchoring it on the
 * holder's overflow button, the same view this listener is attached to.
 */
package com.calmenix.lagukeroncong.adapter;

import android.view.View;

class SongOverflowClickListener implements View.OnClickListener {

	final SongAdapter songAdapter;
	final SongAdapter.SongViewHolder holder;
	final int position;

	SongOverflowClickListener(SongAdapter songAdapter, SongAdapter.SongViewHolder holder, int position) {
		this.songAdapter = songAdapter;
		this.holder = holder;
        this.position = position;
	}

	@Override
	public void onClick(View view) {
		songAdapter.showPopupMenu(holder.overflowButton, position);
	}
}
