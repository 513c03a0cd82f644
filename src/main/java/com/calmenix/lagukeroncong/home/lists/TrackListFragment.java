/*
 * Lists songs in a grid and loads them in the background on each view creation. Setup builds the
 * list, a SongAdapter with a TrackChangeListener, and the grid; loadData then runs LoadTracksTask,
 * which fills tracks. HomeFragment calls refreshAdapter to redraw the rows without reloading.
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
import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackListFragment
        extends Fragment {
    /**
     * Set on each view creation; the load task and listener reach it through this fragment.
     */
    MainActivity activity;
    public SongAdapter adapter;
    View rootView;
    List<Song> tracks;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AsyncTask<Void, Void, List<Song>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
        activity = (MainActivity) getActivity();

        setupRecyclerView(rootView);
        loadData();
        return rootView;
    }

    protected void setupRecyclerView(View view) {
        tracks = new ArrayList<>();
        // The listener calls back into this fragment's adapter and activity on each progress
        // event.
        adapter = new SongAdapter(activity, tracks, new TrackChangeListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);

        // Wider columns than the other lists: screenWidth / 320 with integer division, so 1080
        // gives 3, while under 320 gives 0, which GridLayoutManager rejects.
        layoutManager = new GridLayoutManager(activity, activity.screenWidth / 320);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtils.dpToPx(activity, 1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * No emptiness check; each call starts another LoadTracksTask, whose result replaces the
     * current tracks.
     */
    public void loadData() {
        loadTask = new LoadTracksTask(this);
        loadTask.execute();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * adapter is null until the view has been created, so an early call does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
