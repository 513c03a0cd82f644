/*
 * Flips the favourite flag of the queue's current song and adds or removes its database row, keyed
 * by play link. It swaps the heart image to match. When the host is MainActivity, that screen also
 * reloads its favourites.
 */
package com.calmenix.lagukeroncong;

import android.view.View;
import android.widget.ImageView;

import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

/**
 * Toggles the current song's favourite, as SongAdapter does, and shows it on the heart.
 */
class FavoriteClickListener implements View.OnClickListener {

    final PlayerActivity player;

    FavoriteClickListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        int current = PreferenceStore.getCurrentSong(player.context);
        // An index outside the queue, such as -1, does nothing.
        if (current < 0 || current >= PlaybackNotifier.songList.size()) {
            return;
        }
        Song song = PlaybackNotifier.songList.get(current);
        // The favourite flag is flipped before the database write.
        song.setFavourite(!song.isFavourite());
        DatabaseHelper database = DatabaseHelper.getInstance(player.context);
        if (song.isFavourite()) {
            database.addFavourite(song);
            ((ImageView) v).setImageResource(R.drawable.ic_heart_outline_white1);
        } else {
            // Removal goes by play link, the key DatabaseHelper stores favourites under.
            database.removeFavourite(song.getPlayLink());
            ((ImageView) v).setImageResource(R.drawable.ic_heart_outline_white);
        }
        // Only MainActivity has a favourites list to reload here.
        if (player instanceof MainActivity) {
            ((MainActivity) player).reloadFavorites();
        }
    }
}
