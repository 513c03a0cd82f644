package com.calmenix.lagukeroncong;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.network.ServiceProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one online playlist, loaded page by page from the API server as the list scrolls.
 */
public class ListOnlineSongActivity extends PlayerActivity {

    String name;
    String playlistId;
    List<Song> songs = new ArrayList<>();
    SongAdapter adapter;
    LinearLayoutManager layoutManager;
    /** The next page to request; OnlineSongCallback sets it from the server's current page. */
    int page = 1;
    /** The server's total page count. */
    int totalPages;
    boolean loading;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /** How close to the end (in rows) the next page is requested. */
    int visibleThreshold = 5;
    FloatingActionButton fab;
    /** The loading progress, shown while a page is being fetched. */
    View loadMoreView;
    View errorLayout;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseHelper = DatabaseHelper.getInstance(this);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras holding PLAY_LIST_ID and NAME.
        playlistId = extras.getString("PLAY_LIST_ID");
        name = extras.getString("NAME");
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.activity_list_online_song);
        initViews();
        // The first load always starts from page 1.
        loadSongs(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Blank until the bar is collapsed, when AppBarTitleListener shows the name.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarTitleListener(this, collapsingToolbar));
        ((TextView) findViewById(R.id.myTextViewPlaylistName)).setText(name);

        String thumb = getIntent().getStringExtra("THUMB");
        ImageView thumbView = (ImageView) findViewById(R.id.myImageViewPlaylistThumb);
        // A null or empty thumb gets the default artwork without a network load.
        if (thumb != null && !thumb.equals("")) {
            Picasso.with(this).load(thumb)
                    .error(R.drawable.ic_default_albulm)
                    .placeholder(R.drawable.ic_default_albulm)
                    .into(thumbView);
        } else {
            Picasso.with(this).load(R.drawable.ic_default_albulm).into(thumbView);
        }

        // The adapter shares the songs list, so notifyAdapter redraws whatever the callback puts
        // in it.
        adapter = new SongAdapter(this, songs, new PlaylistChangeListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.myRecyclerViewOnline);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Scrolling near the end triggers loads of the next page.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        loadMoreView = findViewById(R.id.myProgressLoadMore);
        errorLayout = findViewById(R.id.myLayoutError);
        findViewById(R.id.myButtonRetry).setOnClickListener(new ReloadClickListener(this));

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new ShufflePlayListener(this));
        // Enabled by OnlineSongCallback once a page has arrived.
        fab.setEnabled(false);
    }

    /**
     * Mode 0 loads the list again from page 1; mode 2 loads the next page.
     */
    void loadSongs(int mode) {
        // Any mode other than 0 requests the page held in the page field.
        int thePage = mode == 0 ? 1 : page;
        // The flag is set before the request, so it is on for as long as the request is in flight.
        loading = true;
        // A retry hides the previous error while the new request runs.
        errorLayout.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.VISIBLE);
        // The callback is given the page it asked for, so it can tell a fresh first page from a
        // following one.
        ServiceProvider.getService(false).getSongs("api", ApiConfig.apiKey, "songs", playlistId,
                ApiConfig.pageSize, thePage, getPackageName(), new OnlineSongCallback(this, thePage));
    }

    /**
     * The load has ended: its progress is hidden.
     */
    void hideLoadMore() {
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Nothing could be shown: the error message and its retry button appear.
     */
    void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyAdapter() {
        super.notifyAdapter();
        adapter.notifyDataSetChanged();
    }
}
