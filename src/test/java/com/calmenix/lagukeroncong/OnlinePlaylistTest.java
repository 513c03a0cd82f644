/*
 * Tests ListOnlineSongActivity's paged loading of a server playlist, its error and retry path,
 * shuffle play and play counting. Each screen is opened the way a user would open it, through a
 * PlaylistAdapter card click from a plain activity. Helpers then read the activity's loading flag,
 * its song list and its RecyclerView rows. PlaybackNotifier's static queue and times and
 * ApiConfig's static page size are reset around every test because they outlive it.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmenix.lagukeroncong.adapter.PlaylistAdapter;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlaylistTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        PlaybackNotifier.songList.clear();
        PlaybackNotifier.position = PlaybackNotifier.duration = PlaybackNotifier.bufferPercent = 0;
    }

    @After
    public void tearDown() {
        // Without this reset, a test that lowers the page size would leave it at 15 for later
        // tests.
        ApiConfig.pageSize = 20;
    }

    /** Opens the playlist through a tap on its card, as the Discovery grid does. */
    ListOnlineSongActivity open(String id, String name) {
        // Binds a one-item adapter to a throwaway activity so that the click goes through the
        // adapter's own handler, which starts the playlist screen; host.follow builds that screen,
        // and the method returns once the first load ends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlaylistItem item = new PlaylistItem();
        item.playlistId = id;
        item.name = name;
        item.artist = "Various Artists";
        PlaylistAdapter adapter = new PlaylistAdapter(from, Collections.singletonList(item));
        PlaylistAdapter.PlaylistViewHolder holder = adapter.createPlaylistViewHolder(new FrameLayout(from), 0);
        adapter.bindPlaylistViewHolder(holder, 0);
        holder.cardView.performClick();
        ListOnlineSongActivity a = (ListOnlineSongActivity) host.follow(from).get();
        assertTrue(host.waitFor(() -> !a.loading));
        return a;
    }

    RecyclerView list(ListOnlineSongActivity a) {
        // Draws first so the RecyclerView lays out its rows before callers read its children.
        host.draw(a);
        return (RecyclerView) a.findViewById(R.id.myRecyclerViewOnline);
    }

    String row(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.title)).getText().toString();
    }

    /** Scrolls to the end of the list; true if that asked for another page. */
    boolean scrollToEnd(ListOnlineSongActivity a) {
        // A scroll far past any content reaches the bottom, and the end-of-list check must have
        // set loading by the time this returns.
        list(a).scrollBy(0, 1000000);
        return a.loading;
    }

    @Test
    public void openingAPlaylistShowsItsFirstPage() {
        ListOnlineSongActivity a = open("1", "Keroncong Klasik");
        // The first page holds ApiConfig.pageSize songs, which is 20 here.
        assertEquals(20, a.songs.size());
        RecyclerView list = list(a);
        assertEquals("Keroncong Klasik 1", row(list, 0));
        assertEquals("Keroncong Klasik", ((TextView) a.findViewById(R.id.myTextViewPlaylistName)).getText().toString());
        assertEquals(View.GONE, a.loadMoreView.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.myLayoutError).getVisibility());
        assertTrue(a.fab.isEnabled());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ListOnlineSongActivity a = open("1", "Keroncong Klasik");
        assertTrue(scrollToEnd(a));
        assertEquals(View.VISIBLE, a.loadMoreView.getVisibility());
        // The second page is appended to the first: 20 + 20 = 40, the first title is still number
        // 1, the last is number 40, and the load-more view hides again.
        assertTrue(host.waitFor(() -> a.songs.size() == 40));
        assertEquals("Keroncong Klasik 1", a.songs.get(0).getTitle());
        assertEquals("Keroncong Klasik 40", a.songs.get(39).getTitle());
        assertEquals(View.GONE, a.loadMoreView.getVisibility());
    }

    @Test
    public void noLoadPastTheLastPage() {
        ListOnlineSongActivity a = open("1", "Keroncong Klasik");
        // With page size 20 the sizes go 20, 40 and then 45; the short last page of 5 ends paging,
        // so a further scroll asks for nothing.
        for (int size : new int[]{40, 45}) {
            assertTrue(scrollToEnd(a));
            assertTrue(host.waitFor(() -> a.songs.size() == size && !a.loading));
        }
        assertFalse(scrollToEnd(a));
        // pages that fill the list exactly end at the server's page count
        ApiConfig.pageSize = 15;
        ListOnlineSongActivity b = open("1", "Keroncong Klasik");
        for (int size : new int[]{30, 45}) {
            assertTrue(scrollToEnd(b));
            assertTrue(host.waitFor(() -> b.songs.size() == size && !b.loading));
        }
        assertFalse(scrollToEnd(b));
    }

    @Test
    public void unknownPlaylistShowsTheErrorAndRetryReloads() {
        ListOnlineSongActivity a = open("99", "Hilang");
        View error = a.findViewById(R.id.myLayoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, a.loadMoreView.getVisibility());
        assertEquals(0, a.songs.size());
        // Retry hides the error and shows the load-more view while the request runs; playlist 99
        // fails again, so the error returns once loading ends.
        a.findViewById(R.id.myButtonRetry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, a.loadMoreView.getVisibility());
        assertTrue(host.waitFor(() -> !a.loading));
        assertEquals(View.VISIBLE, error.getVisibility());
        // the server knows the playlist now
        a.playlistId = "2";
        a.findViewById(R.id.myButtonRetry).performClick();
        assertTrue(host.waitFor(() -> a.songs.size() == 3));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Bengawan Solo", row(list(a), 0));
    }

    @Test
    public void shufflePlayQueuesTheSongsAndPlaysOne() {
        ListOnlineSongActivity a = open("2", "Lagu Gesang");
        a.fab.performClick();
        // Shuffle play puts the screen's own song list into the queue in the same order and picks
        // one of its three songs as the current one.
        assertEquals(a.songs, PlaybackNotifier.songList);
        int current = PreferenceStore.getCurrentSong(a);
        assertTrue(current >= 0 && current < 3);
        assertTrue(PreferenceStore.isPlaying(a));
        host.idle();
        // Advancing time lets the player report its 180000 ms duration and a position past zero;
        // the notification with id 1 carries the current song's title.
        host.advance(2000);
        assertEquals(180000, PlaybackNotifier.duration);
        assertTrue(PlaybackNotifier.position > 0);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Activity.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(a.songs.get(current).getTitle(), n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aTappedSongPlaysAndItsPlayIsCounted() {
        // Reads the server's counters for playlist 3 and song 302 first, so that the test checks
        // increments rather than absolute values.
        int playlistPlays = AppHost.server.count("count_playlist", "3");
        int songPlays = AppHost.server.count("count_song", "302");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop(); // Discovery, underneath
        ListOnlineSongActivity a = open("3", "Langgam Jawa");
        // Opening the playlist on its own counts one playlist play.
        assertTrue(host.waitFor(() -> AppHost.server.count("count_playlist", "3") == playlistPlays + 1));
        list(a).getChildAt(1).performClick();
        host.idle();
        assertEquals("Keroncong Kemayoran", PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(a)).getTitle());
        assertTrue(host.waitFor(() -> AppHost.server.count("count_song", "302") == songPlays + 1));
        host.advance(2000);
        // After the wait and the settle, the song counter must still be exactly one above its
        // start, so a single tap counts a single play.
        host.settle();
        assertEquals(songPlays + 1, AppHost.server.count("count_song", "302"));
        assertTrue(PlaybackNotifier.position > 0);
        assertEquals(View.VISIBLE, list(a).getChildAt(1).findViewById(R.id.playing).getVisibility());
        // A media-button broadcast with KEYCODE_MEDIA_NEXT changes the song, and the playing
        // marker moves from row 1 to row 0.
        a.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        host.idle();
        assertEquals(View.VISIBLE, list(a).getChildAt(0).findViewById(R.id.playing).getVisibility());
        assertEquals(View.INVISIBLE, list(a).getChildAt(1).findViewById(R.id.playing).getVisibility());
    }
}
