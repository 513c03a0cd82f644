/*
 * Binds Song entries to rows with title, artist, thumbnail and a marker for the song now playing,
 * and turns row taps and overflow-menu picks into queue, favourite, ringtone and download actions.
 * A card tap goes to SongThumbClickListener, which replaces the shared queue and starts playback.
 * The overflow button calls showPopupMenu, which stores the row in selectedPosition and tailors
 * the menu. Every menu action then reads items.get(selectedPosition), so each depends on the popup
 * having been opened for that row. The playing marker and the queue actions read the shared
 * PlaybackNotifier.songList and the current-song index kept by PreferenceStore.
 */
package com.calmenix.lagukeroncong.adapter;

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

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.PlayerActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.listener.OnProgressListener;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves both as the Android context for Picasso, menus, preferences and the database, and as
     * the target of updatePlayer and downloadSong.
     */
    PlayerActivity activity;
    List<Song> items;
    /**
     * Row of the last opened popup menu, -1 before any popup; the private menu actions all index
     * items with it.
     */
    int selectedPosition = -1;
    /**
     * Receives the tapped position each time a card tap starts playback.
     */
    OnProgressListener songListener;

    public SongAdapter(PlayerActivity activity, List<Song> items, OnProgressListener songListener) {
        this.activity = activity;
        this.items = items;
        this.songListener = songListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSongViewHolder is the only creator and always returns a
        // SongViewHolder.
        bindSongViewHolder((SongViewHolder) holder, position);
    }

    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_row, parent, false);
        return new SongViewHolder(view, viewType);
    }

    public void bindSongViewHolder(SongViewHolder holder, int position) {

        Song item = items.get(position);

        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(item.getArtist());

            if (item.getThumbnail() != null && !item.getThumbnail().equals("")) {
                Picasso.with(activity).load(item.getThumbnail())
                        .error(R.drawable.ic_default_albulm)
                        .placeholder(R.drawable.ic_default_albulm)
                        .into(holder.thumbView);
            } else {
                Picasso.with(activity).load(R.drawable.ic_default_albulm)
                        .into(holder.thumbView);
            }

            // The index stored by PreferenceStore must be at least 0 and below the queue size
            // before songList.get is called; for example, with a queue of 3 songs a stored index
            // of 3 fails the test and the marker is hidden.
            if (PlaybackNotifier.songList != null && PlaybackNotifier.songList.size() > PreferenceStore.getCurrentSong(activity)
                    && ((PreferenceStore.getCurrentSong(activity)) >= 0)) {
                // The playing row is matched by play link, not by position, so the same song
                // found at any index is marked.
                if (items.get(position).getPlayLink().equals(PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(activity)).getPlayLink())) {
                    // Both branches set visibility explicitly because a recycled holder would
                    // otherwise keep the marker state of the row it showed before.
                    holder.playingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playingIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.playingIcon.setVisibility(View.INVISIBLE);
            }

            holder.cardView.setOnClickListener(new SongThumbClickListener(this, position));
            // The holder is passed so the menu can anchor on that row's overflow button.
            holder.overflowButton.setOnClickListener(new SongOverflowClickListener(this, holder, position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : new Random().nextInt(3) + 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public List<Song> getItems() {
        return items;
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView thumbView;
        public ImageView playingIcon;
        public CardView cardView;
        public ImageButton overflowButton;

        public SongViewHolder(View v, int viewType) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            descriptionView = (TextView) v.findViewById(R.id.description);
            thumbView = (ImageView) v.findViewById(R.id.thumb1);
            cardView = (CardView) v.findViewById(R.id.cardView);
            overflowButton = (ImageButton) v.findViewById(R.id.overflow);
            playingIcon = (ImageView) v.findViewById(R.id.playing);
        }
    }

    void showPopupMenu(View view, int position) {
        selectedPosition = position;

        PopupMenu popup = new PopupMenu(activity, view);
        MenuInflater inflater = popup.getMenuInflater();
        // Available songs get the offline menu and others the online one; both menus need the
        // queue and favourite items, since the findItem results below are used without a null
        // check.
        if (items.get(position).isAvailable()) {
            inflater.inflate(R.menu.menu_song_offline_full, popup.getMenu());
        } else {
            inflater.inflate(R.menu.menu_song_online_full, popup.getMenu());
        }

        // The queue action appears only for a song not already in the shared queue.
        if (!PlaybackNotifier.isInSongList(items.get(position))) {
            popup.getMenu().findItem(R.id.action_add_to_queue).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_queue).setVisible(false);
        }

        // A favourite has its favourite action hidden.
        if (items.get(position).isFavourite()) {
            popup.getMenu().findItem(R.id.action_add_to_favourite).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_favourite).setVisible(true);
        }

        popup.setOnMenuItemClickListener(new SongMenuItemListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        public SongMenuItemListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Unhandled item ids fall through to return false, leaving the click unconsumed.
            switch (menuItem.getItemId()) {
                case R.id.action_add_to_queue:
                    addToQueue();
                    return true;
                case R.id.action_add_to_favourite:
                    toggleFavourite();
                    return true;
                case R.id.action_set_as_default_ringtone:
                    setAsRingtone();
                    return true;
                case R.id.action_set_as_alarm:
                    setAsAlarm();
                    return true;
                case R.id.action_set_as_notification:
                    setAsNotification();
                    return true;
                case R.id.action_dowload:
                    downloadSong();
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * With an empty queue the song becomes entry 0, is made the current song and the player is
     * refreshed; otherwise it is appended only if the queue does not already contain an equal
     * song. Each change calls notifyDataSetChanged so the playing marker is redrawn.
     */
    private void addToQueue() {
        Song item = items.get(selectedPosition);
        if (PlaybackNotifier.songList.size() == 0) {
            PlaybackNotifier.songList.add(item);
            notifyDataSetChanged();
            PreferenceStore.setCurrentSong(activity, 0);
            // The field is typed PlayerActivity, so this test only excludes a null activity.
            if (activity instanceof PlayerActivity){
                activity.updatePlayer();
            }
            notifyDataSetChanged();
        } else {
            if (!PlaybackNotifier.songList.contains(item)) {
                PlaybackNotifier.songList.add(item);
                notifyDataSetChanged();
            }
        }
    }

    private void toggleFavourite() {
        Song item = items.get(selectedPosition);
        // The flag is flipped before the database call, so the branch below acts on the new state:
        // a song that was a favourite becomes false and is removed.
        item.setFavourite(! item.isFavourite());

        DatabaseHelper database = DatabaseHelper.getInstance(activity);
        if (item.isFavourite()) {
            database.addFavourite(item);
        } else {
            // Favourites are removed by play link, which serves as the song's key.
            database.removeFavourite(item.getPlayLink());
        }

        // Only a MainActivity host is asked to reload its favourites list.
        if (activity instanceof MainActivity){
            ((MainActivity) activity).reloadFavorites();
        }
    }

    /**
     * The ringtone, alarm and notification actions differ only in the code passed to
     * AppUtils.setRingtone: 0, 1 and 2.
     */
    private void setAsRingtone() {
        Song song = items.get(selectedPosition);
        AppUtils.setRingtone(activity, song, 0);
    }

    private void setAsAlarm() {
        Song song = items.get(selectedPosition);
        AppUtils.setRingtone(activity, song, 1);
    }
    private void setAsNotification() {
        Song song = items.get(selectedPosition);
        AppUtils.setRingtone(activity, song, 2);
    }
    private void downloadSong() {
        Song song = items.get(selectedPosition);
        if (activity instanceof PlayerActivity){
            // Any exception from the download is printed and dropped, so the menu click still
            // returns true.
            try {
                activity.downloadSong(song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
