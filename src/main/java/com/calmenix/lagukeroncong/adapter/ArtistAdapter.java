/*
 * Binds Album items to the playlist card layout shared with PlaylistAdapter, showing each name and
 * track count over the default album image. A tap opens ListSongActivity in artist mode (type 1),
 * keyed by that name.
 */
package com.calmenix.lagukeroncong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.Album;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Artist cards in the playlist card layout; a tap opens the artist's songs.
 */
public class ArtistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    MainActivity activity;
    List<Album> items;

    public ArtistAdapter(MainActivity activity, List<Album> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_col, parent, false);
        return new PlaylistAdapter.PlaylistViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {
        Album item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.descriptionView.setText(item.getTrackCount() + " " + activity.getString(R.string.tracks));
        // No artwork is read from the item, so every card shows the default image.
        Picasso.with(activity).load(R.drawable.ic_default_albulm).into(holder.thumbView);
        // These cards offer no overflow menu.
        holder.overflowButton.setVisibility(View.GONE);
        holder.cardView.setOnClickListener(new ListSongClickListener(activity, item.getName(), 1));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
