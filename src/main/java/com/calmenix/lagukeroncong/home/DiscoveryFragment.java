package com.calmenix.lagukeroncong.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.adapter.PlaylistAdapter;
import com.calmenix.lagukeroncong.componentUI.LoadingLayout;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.calmenix.lagukeroncong.network.ServiceProvider;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0: the API server's playlists in a grid, loaded by getData through PlaylistCallback; a tap
 * on the loading layout's retry loads them again.
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener {

    MainActivity activity;
    List<PlaylistItem> playlists;
    PlaylistAdapter adapter;
    LoadingLayout loadingLayout;

    /**
     * Builds the grid and starts the first load. activity.screenWidth must be at least 160,
     * because a span count of 0 makes GridLayoutManager throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        activity = (MainActivity) getActivity();
        // The adapter gets this list, and showPlaylists clears and refills it in place.
        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter(activity, playlists);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // One column per 160 units of screenWidth, as in the album and artist tabs.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, activity.screenWidth / 160));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, AppUtils.dpToPx(activity, 2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.myLoadingLayout);
        loadingLayout.setOnclick(this);
        loadData();
        return rootView;
    }

    void loadData() {
        // The layout is made visible again so that a retry shows the spinner over the error
        // message.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(true);
        // The first page only, with a limit large enough for the whole list.
        ServiceProvider.getService(false).getData("api", ApiConfig.apiKey, "playlists", 1, 50,
                activity.getPackageName(), new PlaylistCallback(this));
    }

    /**
     * A null or empty result shows the connection error with its retry.
     */
    void showPlaylists(List<PlaylistItem> items) {
        // Cleared first, so a failed reload leaves an empty grid behind the error instead of the
        // old playlists.
        playlists.clear();
        if (items == null || items.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showMessage(activity.getString(R.string.can_not_connect), false);
        } else {
            playlists.addAll(items);
            loadingLayout.setVisibility(View.GONE);
        }
        // Called on both paths, because the list has changed on both.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the loading layout's retry is registered, so any click reloads.
        loadData();
    }
}
