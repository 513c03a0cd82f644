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
import com.calmenix.lagukeroncong.MainRefreshListener;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2: the favourites stored in DatabaseHelper, in a song list.
 */
public class FavoritesFragment extends Fragment {

    MainActivity activity;
    /**
     * Shared with the adapter and refilled in place by reload.
     */
    List<Song> songs = new ArrayList<>();
    SongAdapter adapter;

    /**
     * activity.screenWidth must be at least 320, because a span count of 0 makes GridLayoutManager
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
        activity = (MainActivity) getActivity();
        adapter = new SongAdapter(activity, songs, new MainRefreshListener(activity));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, activity.screenWidth / 320));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtils.dpToPx(activity, 1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Called after the adapter exists, so reload's null check passes here.
        reload();
        return rootView;
    }

    /**
     * Safe to call before the view exists; it does nothing while the adapter is null.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the favourites from DatabaseHelper again, unlike refresh, which only redraws. It does
     * nothing before onCreateView has made the adapter, and onCreateView then calls it.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        // Refilled in place rather than replaced, because the adapter was given this list.
        songs.clear();
        songs.addAll(DatabaseHelper.getInstance(activity).getFavourites());
        // Every song here is a favourite, so its menu offers no "add to favourite".
        for (Song song : songs) {
            song.setFavourite(true);
        }
        adapter.notifyDataSetChanged();
    }
}
