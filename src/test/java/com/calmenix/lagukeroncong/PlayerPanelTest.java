/*
 * Drives the song-list activity's player panel under Robolectric: setUp opens the album "Gesang"
 * through intent extras, waits for its three songs, and taps the first row so each test starts
 * with song 0 playing. Tests then press panel views and check the effect in PreferenceStore, the
 * static PlaybackNotifier queue and position, the title of the first posted notification, the
 * latest toast, the database or shadowed system services. The helpers tap, click and choose each
 * end with host.advance(1000), so assertions run after that advance rather than straight after the
 * click.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerPanelTest {
    AppHost host;
    ListSongActivity a;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // songList is static, so it is emptied before the activity is built; otherwise the
        // previous test's queue, such as the single online song, would still be in place.
        PlaybackNotifier.songList.clear();
        Intent intent = new Intent(host.app, ListSongActivity.class)
                .putExtra("ALBUM", "Gesang").putExtra("ALBUM_ID", "Gesang").putExtra("TYPE", 1);
        a = Robolectric.buildActivity(ListSongActivity.class, intent).setup().get();
        // Exactly three songs are awaited because later tests rely on that count, for instance
        // prev from index 0 must land on index 2.
        assertTrue(host.waitFor(() -> a.songs.size() == 3));
        // Starting playback here means every test begins on song 0, already playing.
        tap((RecyclerView) a.findViewById(R.id.myRecyclerViewSongs), 0);
        assertTrue(PreferenceStore.isPlaying(a));
    }

    /**
     * The activity is drawn first because findViewHolderForAdapterPosition gives null for a row
     * with no bound view holder, and the click would then fail with a NullPointerException.
     */
    void tap(RecyclerView list, int row) {
        host.draw(a);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        host.advance(1000);
    }

    void click(View view) {
        view.performClick();
        host.advance(1000);
    }

    /**
     * Reads the title extra of the first notification the shadowed NotificationManager holds; with
     * none posted, get(0) throws rather than returning null.
     */
    String nowPlaying() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Expectations come from the live queue, so the tests need no knowledge of the catalog's
     * titles.
     */
    String title(int index) {
        return PlaybackNotifier.songList.get(index).getTitle();
    }

    /**
     * Opens the More dialog, checks it lists rows items besides headers, clicks row and expects
     * the dialog to close. ListView positions count header views, so with one header row 0 is
     * clicked at position 1, while the id argument stays row.
     */
    void choose(int row, int rows) {
        click(a.findViewById(R.id.myImageButtonMore));
        assertTrue(a.bottomDialog.isShowing());
        ListView list = (ListView) a.bottomDialog.getHolderView();
        host.draw(a);
        int at = row + list.getHeaderViewsCount();
        assertEquals(rows, list.getCount() - list.getHeaderViewsCount());
        list.performItemClick(list.getChildAt(at), at, row);
        host.advance(1000);
        assertFalse(a.bottomDialog.isShowing());
    }

    @Test
    public void playAndPauseFromTheButtonAndTheHeadReachTheService() {
        assertEquals(title(0), nowPlaying());
        click(a.findViewById(R.id.myTogglePlaying));
        assertFalse(PreferenceStore.isPlaying(a));
        // The position captured while paused must be unchanged after three more seconds, showing
        // playback stopped and not just the button state.
        int at = PlaybackNotifier.position;
        host.advance(3000);
        assertEquals(at, PlaybackNotifier.position);
        click(a.findViewById(R.id.myTogglePlaying));
        assertTrue(PreferenceStore.isPlaying(a));
        // The head's own play/pause control must drive the same stored state and also what
        // playPauseView shows.
        View head = a.musicPlayer.findViewById(R.id.myPlayerPlayPause);
        click(head);
        assertFalse(PreferenceStore.isPlaying(a));
        assertFalse(a.playPauseView.isPlaying());
        click(head);
        assertTrue(PreferenceStore.isPlaying(a));
        // After the resumes the position has moved past the point captured at the first pause.
        assertTrue(PlaybackNotifier.position > at);
    }

    @Test
    public void prevAndNextWrapAtBothEnds() {
        // With three songs, prev from index 0 wraps to 2 and next from 2 wraps back to 0; the
        // title is checked in the notification and in the panel head.
        click(a.findViewById(R.id.myImageButtonPrev));
        assertEquals(2, PreferenceStore.getCurrentSong(a));
        assertEquals(title(2), nowPlaying());
        assertEquals(title(2), ((TextView) a.musicPlayer.findViewById(R.id.myPlayerTitle)).getText());
        click(a.findViewById(R.id.myImageButtonNext));
        assertEquals(0, PreferenceStore.getCurrentSong(a));
        assertEquals(title(0), nowPlaying());
    }

    @Test
    public void seekFromTheUserMovesTheServicePosition() {
        SeekBar bar = (SeekBar) a.findViewById(R.id.mySeekBar);
        host.draw(a);
        // The bar's max is 180000, so a touch at the middle of its track should give about 90000.
        assertEquals(180000, bar.getMax());
        // x is the centre of the track between the paddings, e.g. padding 16 each side and width
        // 232 give 16 + 200 / 2 = 116.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        host.idle();
        host.advance(1000);
        // The 2000 tolerance absorbs rounding of x to a progress value and the second of
        // host.advance after the seek.
        assertEquals(90000, PlaybackNotifier.position, 2000);
    }

    @Test
    public void shuffleAndRepeatToggleTheStoredModesWithToasts() {
        View shuffle = a.findViewById(R.id.myToggleShuffle);
        click(shuffle);
        assertTrue(PreferenceStore.isShuffle(a));
        assertEquals(a.getString(R.string.shuffer_on), ShadowToast.getTextOfLatestToast());
        click(shuffle);
        assertFalse(PreferenceStore.isShuffle(a));
        assertEquals(a.getString(R.string.shuffer_off), ShadowToast.getTextOfLatestToast());
        // The repeat mode starts at 0 and cycles 1, 2, 0; toasts[i] is the message for the mode
        // reached after click i, e.g. i = 1 gives mode 2 and repeat_one.
        int[] toasts = {R.string.repeat_all, R.string.repeat_one, R.string.repeat_off};
        for (int i = 0; i < 3; i++) {
            click(a.findViewById(R.id.myRepeatButton));
            assertEquals((i + 1) % 3, PreferenceStore.getRepeatMode(a));
            assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theHeadOpensAndClosesThePanelAndSwitchesItsPage() {
        host.draw(a);
        assertEquals(PanelState.COLLAPSED, a.slidingPanel.getPanelState());
        // The head is clicked directly and then drawn, so the panel state is read after layout.
        a.musicPlayer.performClick();
        host.draw(a);
        assertEquals(PanelState.EXPANDED, a.slidingPanel.getPanelState());
        View pageSwitch = a.musicPlayer.findViewById(R.id.myPlayerSwitchPage);
        assertEquals(View.VISIBLE, pageSwitch.getVisibility());
        // The page switch is visible only while expanded; each click toggles the pager between
        // pages 0 and 1.
        click(pageSwitch);
        assertEquals(1, a.viewPager.getCurrentItem());
        click(pageSwitch);
        assertEquals(0, a.viewPager.getCurrentItem());
        a.musicPlayer.performClick();
        host.draw(a);
        assertEquals(PanelState.COLLAPSED, a.slidingPanel.getPanelState());
        assertEquals(View.GONE, pageSwitch.getVisibility());
    }

    @Test
    public void aTapOnTheQueuePagePlaysThatSong() {
        // a.recyclerView is the queue page's list, separate from the album list tapped in setUp;
        // row 2 is the last song.
        tap(a.recyclerView, 2);
        assertEquals(2, PreferenceStore.getCurrentSong(a));
        assertEquals(title(2), nowPlaying());
    }

    @Test
    public void theHeartStoresTheFavouriteThenRemovesIt() {
        ImageView heart = (ImageView) a.findViewById(R.id.myImageViewFavourite);
        // Favourites are keyed by the song's play link, so this one key looks the song up after
        // each click.
        String key = PlaybackNotifier.songList.get(0).getPlayLink();
        click(heart);
        assertNotNull(DatabaseHelper.getInstance(a).findFavourite(key));
        // The drawable's resource id tells which icon is shown: ic_heart_outline_white1 while
        // stored, ic_heart_outline_white after removal.
        assertEquals(R.drawable.ic_heart_outline_white1, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(heart);
        assertNull(DatabaseHelper.getInstance(a).findFavourite(key));
        assertEquals(R.drawable.ic_heart_outline_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMoreDialogSetsALocalSongAsRingtoneAlarmAndNotification() {
        // The expected URI is song 0's media-library item by track id; every row must set this
        // same URI, each for a different RingtoneManager type.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PlaybackNotifier.songList.get(0).getTrackId());
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        int[] messages = {R.string.ringtone_set, R.string.alarm_set, R.string.notification_set};
        // Row order is ringtone, alarm, notification, matching types and messages by index; a
        // local song's dialog has three rows.
        for (int row = 0; row < 3; row++) {
            choose(row, 3);
            assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(a, types[row]));
            assertEquals(a.getString(messages[row]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theMoreDialogDownloadsAnOnlineSongOnlyWhenAllowed() {
        Song online = new Song();
        online.setTitle("Keroncong Online");
        online.setArtist("Various");
        online.setPlayLink(AppHost.server.url() + "/stream/7");
        online.setDownloadable(1);
        online.setItemId("panel-7");
        // The queue is replaced by one online song served by AppHost.server and restarted at index
        // 0.
        PlaybackNotifier.songList.clear();
        PlaybackNotifier.songList.add(online);
        PreferenceStore.setCurrentSong(a, 0);
        PlaybackNotifier.sendStart(a);
        host.advance(1000);
        // the panel's track change counts the play
        assertTrue(host.waitFor(() -> AppHost.server.count("count_song", "panel-7") == 1));
        // For an online song the dialog has a single row, the download.
        choose(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse(online.getPlayLink()), shadowOf(downloads.getRequest(0)).getUri());
        // The request's destination path must end in the Music/LaguKeroncong folder with the title
        // as file name.
        assertTrue(new File(shadowOf(downloads.getRequest(0)).getDestination().getPath()).getPath()
                .endsWith("/Music/LaguKeroncong/Keroncong Online.mp3"));
        // The same Song object is still in the queue, so turning its flag off changes what the
        // dialog sees without restarting playback; the request count must stay at 1 and the
        // not-available toast appear instead.
        online.setDownloadable(0);
        choose(0, 1);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(a.getString(R.string.file_download_is_not_available), ShadowToast.getTextOfLatestToast());
    }
}
