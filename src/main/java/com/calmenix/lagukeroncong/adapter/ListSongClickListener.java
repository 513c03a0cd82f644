/*
 * One listener per card, holding the name and type of the list it opens.
 */
package com.calmenix.lagukeroncong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calmenix.lagukeroncong.ListSongActivity;

/**
 * Opens ListSongActivity for an album (type 0) or an artist (type 1), keyed by its name.
 */
class ListSongClickListener implements View.OnClickListener {

    final Context context;
    final String name;
    final int type;

    ListSongClickListener(Context context, String name, int type) {
        this.context = context;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ListSongActivity.class);
        intent.putExtra("ALBUM", name);
        // ListSongActivity receives the name as both ALBUM and ALBUM_ID.
        intent.putExtra("ALBUM_ID", name);
        // Read back as TYPE, which ListSongActivity defaults to 0 when missing.
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }
}
