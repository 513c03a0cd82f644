/*
 * Binds a list of PlaylistItem entries to cards showing name, artist and a Picasso-loaded
 * thumbnail, and opens the chosen playlist in ListOnlineSongActivity. A card tap or a thumbnail
 * tap calls openPlaylist directly with the position captured at bind time. The overflow button
 * goes through showPopupMenu, which stores the position in selectedPosition for the menu listener
 * to read when its open action is picked. The adapter keeps the caller's list by reference, so
 * changes made to that list are what the next bind reads.
 */
package com.calmenix.lagukeroncong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.lagukeroncong.ListOnlineSongActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Picasso context, the popup menu context and the context that starts the playlist
     * activity.
     */
    private Context context;
    List<PlaylistItem> items;
    /**
     * Row whose overflow menu was last opened; it is -1 until the first popup and is left
     * unchanged after the menu closes.
     */
    int selectedPosition = -1;

    public PlaylistAdapter(Context context, List<PlaylistItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PlaylistViewHolder
        // instances, whatever the view type.
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_col, parent, false);
        return new PlaylistViewHolder(view, viewType);
    }

    public void bindPlaylistViewHolder(final PlaylistViewHolder holder, final int pos) {

        // A null entry skips all binding, so a recycled holder keeps the text, image and listeners
        // of its previous row.
        PlaylistItem item = items.get(pos);

        if (item != null) {
            holder.titleView.setText(item.name);
            holder.descriptionView.setText(item.artist);

            // A null or empty URL loads the default album drawable directly; a real URL shows that
            // drawable while loading and again if loading fails.
            if (items.get(pos).thumbnailUrl != null && !items.get(pos).thumbnailUrl.equals("")) {
                Picasso.with(context).load(items.get(pos).thumbnailUrl)
                        .error(R.drawable.ic_default_albulm)
                        .placeholder(R.drawable.ic_default_albulm)
                        .into(holder.thumbView);
            } else {
                Picasso.with(context).load(R.drawable.ic_default_albulm)
                        .into(holder.thumbView);
            }

            // Each bind creates new listeners carrying this pos, replacing those from any earlier
            // row the holder showed.
            holder.cardView.setOnClickListener(new PlaylistItemClickListener(this, pos));

            holder.thumbView.setOnClickListener(new PlaylistThumbClickListener(this, pos));

            holder.overflowButton.setOnClickListener(new PlaylistOverflowClickListener(this, pos));
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Row 0 is always type 0; other rows get a fresh random type from 1 to 3 on each call, for
        // example nextInt(3) returning 2 gives type 3.
        return pos == 0 ? 0 : new Random().nextInt(3) + 1;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView thumbView;
        public CardView cardView;
        public ImageButton overflowButton;

        public PlaylistViewHolder(View v, int viewType) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            descriptionView = (TextView) v.findViewById(R.id.description);
            thumbView = (ImageView) v.findViewById(R.id.thumb1);
            cardView = (CardView) v.findViewById(R.id.cardView);
            overflowButton = (ImageButton) v.findViewById(R.id.overflow);
        }
    }

    /**
     * Copies the row's fields into a Bundle for ListOnlineSongActivity; the playlist id goes in
     * twice, under PLAY_LIST_ID and ITEM_ID, and downloadable is stored as an int.
     */
    final void openPlaylist(int position) {
        Intent intent = new Intent(context, ListOnlineSongActivity.class);
        Bundle bun = new Bundle();
        bun.putString("PLAY_LIST_ID", items.get(position).playlistId);
        bun.putString("NAME", items.get(position).name);
        bun.putString("ARTIST", items.get(position).artist);
        bun.putString("THUMB", items.get(position).thumbnailUrl);
        bun.putInt("IS_DOWNLOAD", items.get(position).downloadable);
        bun.putString("ITEM_ID", items.get(position).playlistId);
        intent.putExtras(bun);
        context.startActivity(intent);
    }
	
    void showPopupMenu(View view, int position) {
        // Stored before the menu shows because the menu listener has no position of its own and
        // reads this field on click.
        selectedPosition = position;

        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new PlaylistMenuItemListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        public PlaylistMenuItemListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the open action is handled; any other item returns false, so the click is
            // reported as not consumed.
            switch (menuItem.getItemId()) {
                case R.id.action_open:
                    openPlaylist(selectedPosition);
                    return true;
                default:
            }
            return false;
        }
    }
}
