/*
 * Exercises MainActivity's drawer navigation, search, My Music tabs, favourites and back-button
 * handling against the library and server data that the host provides. Each test starts from a
 * freshly set-up MainActivity whose Discovery list has loaded its three playlists. Helpers reach
 * into the current page, its child tab fragments and their RecyclerView rows. Playback state in
 * PlaybackNotifier is static and shared between tests, so setUp empties its queue first.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenix.lagukeroncong.adapter.PlaylistAdapter;
import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.componentUI.LoadingLayout;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.home.DiscoveryFragment;
import com.calmenix.lagukeroncong.home.FavoritesFragment;
import com.calmenix.lagukeroncong.home.HomeFragment;
import com.calmenix.lagukeroncong.home.lists.AlbumListFragment;
import com.calmenix.lagukeroncong.home.lists.ArtistListFragment;
import com.calmenix.lagukeroncong.home.lists.TrackListFragment;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    AppHost host;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // songList is static and outlives each test, so a queue left by an earlier test would leak
        // into the playback assertions here.
        PlaybackNotifier.songList.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discovery loads asynchronously, so the assert fails unless waitFor sees the adapter
        // reach three items.
        assertTrue(host.waitFor(() -> list(main.discoveryFragment.getView()).getAdapter().getItemCount() == 3));
        host.advance(100); // the toolbar builds the options menu on an animation frame
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.my_recycler_view);
    }

    /**
     * Returns null when the row at that adapter position has not been laid out yet, which is why
     * callers draw the activity first.
     */
    static RecyclerView.ViewHolder row(Fragment page, int position) {
        return list(page.getView()).findViewHolderForAdapterPosition(position);
    }

    static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }

    /**
     * The page is whichever fragment the R.id.fragment container holds now; the drawer items
     * replace it.
     */
    Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    <T extends Fragment> T tab(Class<T> type) {
        // Searches the page's child fragments, which are the My Music tab pages, for the first one
        // of the given type, and returns null if there is none.
        for (Fragment f : page().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    void nav(int id) {
        // Runs the drawer menu action directly rather than tapping the drawer, then idles so that
        // queued work such as the page change runs before the caller checks it.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        host.idle();
    }

    void myMusic() {
        nav(R.id.nav_my_music);
        // The first draw lays out the tab pages so their fragments and adapters exist. The wait
        // then needs 6 tracks, 3 albums and 2 artists from the library, and the second draw
        // creates the rows that row() looks up.
        host.draw(main);
        assertTrue(host.waitFor(() -> tab(TrackListFragment.class).adapter.getItemCount() == 6
                && tab(AlbumListFragment.class).adapter.getItemCount() == 3
                && tab(ArtistListFragment.class).adapter.getItemCount() == 2));
        host.draw(main);
    }

    void search(String query) {
        // Expanding the action view first makes the SearchView usable; setQuery with submit true
        // sends the query as a search press would.
        main.searchMenuItem.expandActionView();
        main.searchView.setQuery(query, true);
    }

    @Test
    public void drawerItemsSwitchPagesAndOpenEqualizerShareAndTimer() {
        int[] items = {R.id.nav_my_music, R.id.nav_favorite, R.id.nav_discovery};
        Class<?>[] pages = {HomeFragment.class, FavoritesFragment.class, DiscoveryFragment.class};
        String[] titles = {"My Music", "Favorites", "Discovery"};
        for (int i = 0; i < items.length; i++) {
            nav(items[i]);
            assertTrue(pages[i].isInstance(page()));
            assertEquals(titles[i], main.toolbar.getTitle().toString());
        }
        // The equalizer item starts an activity and the share item starts a chooser, and both are
        // read back in order from the shadow's started-activity queue; the timer item only opens a
        // dialog.
        nav(R.id.nav_equalzer);
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav(R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the application URL string with the package name appended.
        assertEquals(main.getString(R.string.application_url) + main.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        nav(R.id.nav_time);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchShowsTheServersResultsOrNoResult() {
        View layout = main.findViewById(R.id.myLayoutSearch);
        LoadingLayout loading = (LoadingLayout) layout.findViewById(R.id.myLoadingLayout);
        search("gesang");
        assertTrue(host.waitFor(() -> list(layout).getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(Arrays.asList("Bengawan Solo", "Jembatan Merah", "Caping Gunung"),
                titles(main.songAdapter.getItems()));
        // Child 1 of the loading layout is the text view shown when a search ends without songs.
        BooleanSupplier noResult = () -> loading.getChildAt(1).isShown()
                && "No result".equals(((TextView) loading.getChildAt(1)).getText().toString());
        host.draw(main);
        String url = ApiConfig.searchUrl;
        // A failed request must end in the same "No result" state as an empty result list.
        ApiConfig.searchUrl = "http://127.0.0.1:1/?q=KEY_SEARCH"; // no answer
        search("gesang");
        assertTrue(host.waitFor(noResult));
        host.draw(main);
        // This draw must drop the three rows that the first search laid out.
        assertEquals(0, list(layout).getChildCount());
        ApiConfig.searchUrl = url;
        // With the real URL restored, a query the server has no match for shows "No result" and
        // leaves the adapter empty.
        search("no such song");
        assertTrue(host.waitFor(noResult));
        assertEquals(0, list(layout).getAdapter().getItemCount());
    }

    @Test
    public void myMusicTabsListTheLibrarysTracksAlbumsAndArtists() {
        myMusic();
        assertEquals("Bengawan Solo",
                ((SongAdapter.SongViewHolder) row(tab(TrackListFragment.class), 0)).titleView.getText().toString());
        // An album row shows its title and a description made of the track count and the tracks
        // string, which gives 2 for Keroncong Asli; artist row 1 is Waljinah, with 3.
        PlaylistAdapter.PlaylistViewHolder album = (PlaylistAdapter.PlaylistViewHolder) row(tab(AlbumListFragment.class), 0);
        assertEquals("Keroncong Asli", album.titleView.getText().toString());
        assertEquals("2 " + main.getString(R.string.tracks), album.descriptionView.getText().toString());
        PlaylistAdapter.PlaylistViewHolder artist = (PlaylistAdapter.PlaylistViewHolder) row(tab(ArtistListFragment.class), 1);
        assertEquals("Waljinah", artist.titleView.getText().toString());
        assertEquals("3 " + main.getString(R.string.tracks), artist.descriptionView.getText().toString());
        Fragment tracks = tab(TrackListFragment.class);
        nav(R.id.nav_favorite);
        assertFalse(tracks.isAdded()); // the tab pages go with My Music
    }

    @Test
    public void albumAndArtistCardsOpenTheirSongsAndPlayAllQueuesAndPlaysThem() {
        myMusic();
        openAndPlayAll(tab(AlbumListFragment.class), 0, "Bengawan Solo", "Jembatan Merah");
        openAndPlayAll(tab(ArtistListFragment.class), 1, "Bengawan Solo", "Caping Gunung", "Jembatan Merah");
    }

    /**
     * Opens the first card of an album or artist tab, where type is 0 for albums and 1 for artists
     * as the test passes it, and ListSongActivity must carry that type. The method waits for the
     * songs to load and the play-all button to be enabled, then plays all and checks the queue
     * order, the playing flag, the 180000 ms duration and the notification title of the current
     * song.
     */
    void openAndPlayAll(Fragment tab, int type, String... expected) {
        ((PlaylistAdapter.PlaylistViewHolder) row(tab, 0)).cardView.performClick();
        ListSongActivity songs = (ListSongActivity) host.follow(main).get();
        assertEquals(type, songs.type);
        assertTrue(host.waitFor(() -> songs.songs.size() == expected.length && songs.fab.isEnabled()));
        assertEquals(Arrays.asList(expected), titles(songs.songs));
        songs.fab.performClick();
        // Gives the queued playback work time to run before the queue and duration are read.
        host.advance(1000);
        assertEquals(Arrays.asList(expected), titles(PlaybackNotifier.songList));
        assertTrue(PreferenceStore.isPlaying(songs));
        assertEquals(180000, PlaybackNotifier.duration);
        Notification playing = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(songs)).getTitle(),
                playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aFavouriteIsAddedFromARowListedOnFavoritesAndRemovedWithTheHeart() {
        myMusic();
        ((SongAdapter.SongViewHolder) row(tab(TrackListFragment.class), 0)).overflowButton.performClick();
        // The overflow button opens a popup whose content view is a ListView of menu items; the
        // loop clicks the one whose id is action_add_to_favourite, wherever it sits in the list.
        ListView menu = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_add_to_favourite) {
                menu.performItemClick(null, i, i);
            }
        }
        nav(R.id.nav_favorite);
        host.draw(main);
        Fragment favorites = page();
        assertEquals(Arrays.asList("Bengawan Solo"), titles(((SongAdapter) list(favorites.getView()).getAdapter()).getItems()));
        ((SongAdapter.SongViewHolder) row(favorites, 0)).cardView.performClick();
        host.draw(main);
        main.findViewById(R.id.myImageViewFavourite).performClick();
        host.idle();
        assertEquals(0, list(favorites.getView()).getAdapter().getItemCount());
        assertTrue(DatabaseHelper.getInstance(main).getFavourites().isEmpty());
    }

    @Test
    public void backClosesDrawerPanelSearchThenPageAndLeavesOnASecondPress() {
        // Sets up every layer at once: the My Music page, visible search results, a playing song
        // so that the sliding panel is shown, the panel expanded and the drawer open. Each back
        // press must close only the top layer.
        nav(R.id.nav_my_music);
        View layout = main.findViewById(R.id.myLayoutSearch);
        search("gesang");
        assertTrue(host.waitFor(() -> list(layout).getAdapter().getItemCount() == 3));
        host.draw(main);
        ((SongAdapter.SongViewHolder) list(layout).findViewHolderForAdapterPosition(0)).cardView.performClick();
        host.draw(main);
        main.slidingPanel.setPanelState(PanelState.EXPANDED);
        // Passing false opens the drawer without animation, so its state is set at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        host.draw(main);
        assertEquals(PanelState.EXPANDED, main.slidingPanel.getPanelState());

        main.onBackPressed();
        host.draw(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(PanelState.EXPANDED, main.slidingPanel.getPanelState());
        main.onBackPressed();
        host.draw(main);
        assertEquals(PanelState.COLLAPSED, main.slidingPanel.getPanelState());
        assertEquals(View.VISIBLE, layout.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(page() instanceof HomeFragment);
        // Back from a page other than Discovery returns to Discovery and restores its title
        // instead of leaving.
        main.onBackPressed();
        host.idle();
        assertTrue(page() instanceof DiscoveryFragment);
        assertEquals("Discovery", main.toolbar.getTitle().toString());

        // The first press on Discovery only shows the toast. After 2100 ms the window for a second
        // press has passed, so the next press does not finish the activity, and only an immediate
        // further press does.
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_press_back_press_again), ShadowToast.getTextOfLatestToast());
        host.advance(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
