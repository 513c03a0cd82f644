/*
 * Binds TrackEntry items to the playlist card layout and the view holder borrowed from
 * PlaylistAdapter. Artwork is loaded with Picasso, falling back to the default album image. A tap
 * on a card opens ListSongActivity in album mode (type 0), keyed by the entry's title.
 */
package com.calmenix.lagukeroncong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.TrackEntry;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Album cards in the playlist card layout; a tap opens the album's songs.
 */
public class AlbumAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    MainActivity activity;
    List<TrackEntry> items;

    public AlbumAdapter(MainActivity activity, List<TrackEntry> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_col, parent, false);
        // This adapter does not override getItemViewType, so viewType is always 0 here.
        return new PlaylistAdapter.PlaylistViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {
        TrackEntry item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // For an album the track number holds its number of songs.
        holder.descriptionView.setText(item.getTrackNumber() + " " + activity.getString(R.string.tracks));
        // Null or empty artwork skips the network load and shows the default image.
        if (item.getArtworkUrl() != null && !item.getArtworkUrl().equals("")) {
            Picasso.with(activity).load(item.getArtworkUrl())
                    .error(R.drawable.ic_default_albulm)
                    .placeholder(R.drawable.ic_default_albulm)
                    .into(holder.thumbView);
        } else {
            Picasso.with(activity).load(R.drawable.ic_default_albulm).into(holder.thumbView);
        }
        // Album cards offer no overflow menu.
        holder.overflowButton.setVisibility(View.GONE);
        // The title is both the shown name and the key passed on to ListSongActivity.
        holder.cardView.setOnClickListener(new ListSongClickListener(activity, item.getTitle(), 0));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
