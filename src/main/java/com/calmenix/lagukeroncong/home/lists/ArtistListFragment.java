/*
 * Shows artists in a grid of Album items filled by a background load. View creation builds an
 * empty list, the adapter and the grid, then starts LoadArtistsTask. That task fills artists and
 * refreshes the adapter on the main thread.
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
import com.calmenix.lagukeroncong.adapter.ArtistAdapter;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.model.Album;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment
        extends Fragment {
    /**
     * Set on each view creation; the load task reaches it through this fragment.
     */
    MainActivity activity;
    public ArtistAdapter adapter;
    View rootView;
    /**
     * The task clears and refills this same list object; it is recreated empty with each view.
     */
    List<Album> artists;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AsyncTask<Void, Void, List<Album>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
        activity = (MainActivity) getActivity();

        // Runs before loadData so that artists and adapter exist when the task finishes.
        setupRecyclerView(rootView);
        loadData();
        return rootView;
    }

    protected void setupRecyclerView(View view) {
        artists = new ArrayList<>();
        adapter = new ArtistAdapter(activity, artists);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);

        // Integer division by 160: a screenWidth of 720 gives 4 columns, while values under 160
        // give 0, which GridLayoutManager rejects.
        layoutManager = new GridLayoutManager(activity, activity.screenWidth / 160);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, AppUtils.dpToPx(activity, 2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {

        // Unlike the album list there is no emptiness check, so every call starts a new task, and
        // each result replaces the list contents.
        loadTask = new LoadArtistsTask(this);
        loadTask.execute();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
