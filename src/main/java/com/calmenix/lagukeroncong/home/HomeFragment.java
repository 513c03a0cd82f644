/*
 * Hosts a three-page swipeable view with tabs for tracks, albums and artists. initViews wires a
 * pager adapter, the tab strip and two listeners. The adapter's getItem creates each list fragment
 * and stores it in a field, which PageChangeListener and refreshTracks later read. Tab taps move
 * the pager through TabSelectedListener.
 */
package com.calmenix.lagukeroncong.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenix.lagukeroncong.MainActivity;
import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.home.lists.AlbumListFragment;
import com.calmenix.lagukeroncong.home.lists.ArtistListFragment;
import com.calmenix.lagukeroncong.home.lists.TrackListFragment;

public class HomeFragment extends Fragment {

    TabPagerAdapter pagerAdapter;
    /**
     * Null until the adapter first builds page 0; refreshTracks skips the refresh while it is
     * null.
     */
    TrackListFragment trackFragment;
    AlbumListFragment albumFragment;
    ArtistListFragment artistFragment;
    ViewPager viewPager;
    private MainActivity mainActivity;
    private TabLayout tabLayout;
    /**
     * Gives each page's title and the page count, in order: index 0 tracks, 1 album, 2 artist.
     */
    private final int[] tabTitles = {
            R.string.tracks,
            R.string.album,
            R.string.artist
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_viewpager, container, false);

        initViews(view);

        return view;
    }

    protected void initViews(View view) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.myViewPage);
        viewPager.setAdapter(pagerAdapter);
        // With three titles the limit is 2, so once the pages are created the pager keeps both
        // other pages alive beside the current one.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        tabLayout = (TabLayout) view.findViewById(R.id.myTabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));

        viewPager.setCurrentItem(0);

        // TabSelectedListener reads the viewPager field on each tap, so viewPager must already be
        // assigned, as it is above.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing until page 0 has been built; the track fragment's own refreshAdapter also
     * checks its adapter.
     */
    public void refreshTracks() {
        if (trackFragment != null) {
            trackFragment.refreshAdapter();
        }
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 match tabTitles; each call makes a new fragment and overwrites
            // the matching field.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    trackFragment = new TrackListFragment();
                    fragment = trackFragment;
                    break;
                case 1:
                    albumFragment = new AlbumListFragment();
                    fragment = albumFragment;
                    break;
                case 2:
                    artistFragment = new ArtistListFragment();
                    fragment = artistFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }
    }
}
