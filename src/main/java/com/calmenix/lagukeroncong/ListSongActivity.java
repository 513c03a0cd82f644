/*
 * Reads the album or artist name and the type from the Intent. It then sets up a collapsing app
 * bar, a grid of songs and a play-all button. The grid's list is shared with SongAdapter, and
 * LoadSongsTask is started to fill it. The adapter is attached before the task runs, so
 * notifyAdapter can redraw the grid when the shared list changes.
 */
package com.calmenix.lagukeroncong;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one album (TYPE 0) or one artist (TYPE 1) from the phone's library, with play all.
 */
public class ListSongActivity extends PlayerActivity {

    String album;
    int type;
    /**
     * Comes from the ALBUM_ID extra, where ListSongClickListener puts the same name as in ALBUM.
     */
    String albumId;
    DatabaseHelper databaseHelper;
    /**
     * Shared with the adapter; LoadSongsTask refills this same list.
     */
    List<Song> songs;
    FloatingActionButton fab;
    SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_song);
        album = getIntent().getStringExtra("ALBUM");
        albumId = getIntent().getStringExtra("ALBUM_ID");
        // 0 for album, 1 for artist; a missing extra gives 0.
        type = getIntent().getIntExtra("TYPE", 0);
        databaseHelper = DatabaseHelper.getInstance(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The expanded bar shows the name in its own text; the toolbar title appears once collapsed.
        ((TextView) findViewById(R.id.myTextViewAlbumName)).setText(album);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        ((AppBarLayout) findViewById(R.id.app_bar))
                .addOnOffsetChangedListener(new AppBarOffsetListener(this, collapsingToolbar));

        songs = new ArrayList<>();
        adapter = new SongAdapter(this, songs, new ListSongRefreshListener(this));
        RecyclerView list = (RecyclerView) findViewById(R.id.myRecyclerViewSongs);
        list.setHasFixedSize(true);
        // The column count is screenWidth / 320 with integer division, so 1080 gives 3 columns.
        // GridLayoutManager needs at least 1.
        list.setLayoutManager(new GridLayoutManager(this, screenWidth / 320));
        list.addItemDecoration(new SpacingItemDecoration(1, AppUtils.dpToPx(this, 1), true));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Starts disabled while the shared list is still empty.
        fab.setEnabled(false);
        fab.setOnClickListener(new PlayAllClickListener(this));
        initViews();
        // Started last, once the shared list, the adapter and the button exist.
        new LoadSongsTask(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void notifyAdapter() {
        // Redraws the grid after PlayerActivity's own update.
        super.notifyAdapter();
        adapter.notifyDataSetChanged();
    }
}
