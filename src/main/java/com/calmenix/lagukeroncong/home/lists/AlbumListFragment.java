/*
 * Shows albums in a grid and fills it with a background load. Creating the view builds an empty
 * list, an adapter over it and the grid, then starts LoadAlbumsTask. That task later writes into
 * albums and notifies the adapter on the main thread.
 */
package com.calmenix.lagukeroncong.home.lists;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.adapter.AlbumAdapter;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.model.TrackEntry;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment
        extends Fragment {
    /**
     * Set on each view creation; the load task reaches it through this fragment.
     */
    MainActivity activity;
    public AlbumAdapter adapter;
    View rootView;
    /**
     * Replaced with a new empty list on every view creation; the task fills this same object.
     */
    List<TrackEntry> albums;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AsyncTask<Void, Void, List<TrackEntry>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
        activity = (MainActivity) getActivity();

        // Must run before loadData, since the task writes into the albums list and adapter that
        // this call creates.
        setupRecyclerView(rootView);
        loadData();
        return rootView;
    }

    protected void setupRecyclerView(View view) {
        albums = new ArrayList<>();
        adapter = new AlbumAdapter(activity, albums);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);

        // Column count is screenWidth divided by 160 with integer division, so 1080 gives 6;
        // GridLayoutManager needs at least 1, so screenWidth must be 160 or more.
        layoutManager = new GridLayoutManager(activity, activity.screenWidth / 160);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, AppUtils.dpToPx(activity, 2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {
        // Right after each view creation albums is empty, so a load always starts then; a later
        // call does nothing once albums holds items.
        if (albums == null || albums.size() <= 0) {
            loadTask = new LoadAlbumsTask(this);
            loadTask.execute();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
