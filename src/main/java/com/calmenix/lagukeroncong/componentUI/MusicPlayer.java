/*
 * Inflates music_player and wires both of its buttons to this class. The class keeps the play and
 * page state itself and reports each flip to a listener. The shown song comes from setSong, or
 * through refresh from the shared queue in PlaybackNotifier at the index stored in
 * PreferenceStore. setState picks which of the two buttons is visible.
 */
package com.calmenix.lagukeroncong.componentUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.listener.OnToggleListener;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.squareup.picasso.Picasso;

/**
 * Head of the player panel: thumb, title and artist, a play/pause toggle (collapsed panel) and a
 * button that switches between the info page and the queue page (expanded panel).
 */
public class MusicPlayer extends RelativeLayout implements View.OnClickListener {

    /**
     * MODE_CONTROL shows only the play/pause button, MODE_INFOR only the page switch.
     */
    public enum PlayerMode {
        MODE_CONTROL, MODE_INFOR
    }

    private ImageView thumbView;
    private TextView titleView, artistView;
    private ImageButton playButton, pageButton;
    private Song song;
    private boolean playing = false;
    private boolean nowPlaying = false;
    private OnToggleListener playListener;
    private OnToggleListener pageListener;

    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.music_player, this);
        thumbView = (ImageView) findViewById(R.id.myPlayerThumb);
        titleView = (TextView) findViewById(R.id.myPlayerTitle);
        artistView = (TextView) findViewById(R.id.myPlayerArtist);
        playButton = (ImageButton) findViewById(R.id.myPlayerPlayPause);
        pageButton = (ImageButton) findViewById(R.id.myPlayerSwitchPage);
        playButton.setOnClickListener(this);
        pageButton.setOnClickListener(this);
        // Starts in control mode, with only the play button visible.
        setState(PlayerMode.MODE_CONTROL);
    }

    public void setSong(Song song) {
        this.song = song;
        titleView.setText(song.getTitle());
        artistView.setText(song.getArtist());
        // A null or empty thumbnail shows the default image without a Picasso load.
        if (song.getThumbnail() != null && !song.getThumbnail().equals("")) {
            Picasso.with(getContext()).load(song.getThumbnail())
                    .error(R.drawable.ic_default_albulm)
                    .placeholder(R.drawable.ic_default_albulm)
                    .into(thumbView);
        } else {
            thumbView.setImageResource(R.drawable.ic_default_albulm);
        }
    }

    /**
     * Shows the queue's current song if it changed; callers check the index first.
     */
    public void refresh() {
        Song current = PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(getContext()));
        // Compares by reference. A new Song object with equal content is still redrawn, and the
        // same object is skipped even if its fields changed.
        if (current != song) {
            setSong(current);
        }
    }

    public void setPlay(boolean playing) {
        // Only the stored flag and the icon change; unlike a click, the listener is not called.
        this.playing = playing;
        playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * The title scrolls (marquee) only while the screen is active.
     */
    public void setActive(boolean active) {
        // A TextView's marquee scrolls only while the view is selected.
        titleView.setSelected(active);
    }

    public void setState(PlayerMode mode) {
        playButton.setVisibility(mode == PlayerMode.MODE_CONTROL ? VISIBLE : GONE);
        pageButton.setVisibility(mode == PlayerMode.MODE_INFOR ? VISIBLE : GONE);
    }

    /**
     * True when the queue page is shown; the switch then offers the info page.
     */
    public void setNowPlaying(boolean nowPlaying) {
        this.nowPlaying = nowPlaying;
        // For example, nowPlaying true shows ic_info.
        pageButton.setImageResource(nowPlaying ? R.drawable.ic_info : R.drawable.ic_queue);
    }

    public void setOnPlayToggleListener(OnToggleListener listener) {
        playListener = listener;
    }

    public void setPanelOnclickListener(View.OnClickListener listener) {
        // Handles clicks on the whole head, apart from the two buttons, which handle their own.
        setOnClickListener(listener);
    }

    public void setOnPageToggleListener(OnToggleListener listener) {
        pageListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myPlayerPlayPause:
                // The state flips first and the listener then gets the new value, so pressing play
                // while paused sends true. onToggle is called without a null check, so the
                // listener must be set before the button can be clicked.
                setPlay(!playing);
                playListener.onToggle(playing);
                break;
            case R.id.myPlayerSwitchPage:
                // Same order for the page switch: pressing it on the info page sends true.
                setNowPlaying(!nowPlaying);
                pageListener.onToggle(nowPlaying);
                break;
        }
    }
}
