/*
 * Checks the playback service through its public routes: a tapped list gets queued, and playback
 * pauses and resumes. It also covers skipping with wrap-around, repeat modes at a song's end,
 * media keys and notification actions, the equalizer screen and the sleep timer. Songs are started
 * from ListSongActivity or MainActivity rows. Assertions read PreferenceStore's current index and
 * playing flag, PlaybackNotifier's static queue and times, and the service's MediaPlayer, which is
 * pulled out by reflection. step() follows each command so it is delivered and the player prepared
 * before anything is checked.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        PlaybackNotifier.songList.clear();
    }

    /** Waljinah's songs, by title: Keroncong Kemayoran, Walang Kekek, Yen Ing Tawang. */
    ActivityController<ListSongActivity> artist() {
        // Opens the artist list for Waljinah with TYPE 1 and waits for all three songs before any
        // tap; index 0 in the queue is Keroncong Kemayoran.
        ActivityController<ListSongActivity> screen = Robolectric.buildActivity(ListSongActivity.class,
                new Intent(host.app, ListSongActivity.class).putExtra("ALBUM", "Waljinah")
                        .putExtra("ALBUM_ID", "Waljinah").putExtra("TYPE", 1)).setup();
        assertTrue(host.waitFor(() -> screen.get().songs.size() == 3));
        return screen;
    }

    void tap(Activity activity, String title) {
        host.draw(activity);
        row(activity.getWindow().getDecorView(), title).performClick();
        step();
    }

    /** Delivers what was sent, then lets it prepare. */
    void step() {
        host.advance(1000);
    }

    /**
     * Searches the view tree depth-first for the first cardView whose title text matches, and
     * returns null when none is laid out, which is why tap draws first.
     */
    static View row(View view, String title) {
        if (view.getId() == R.id.cardView
                && title.equals(((TextView) view.findViewById(R.id.title)).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    MediaPlayer player() {
        // The service keeps its MediaPlayer in a private field named player; reflection reads it
        // so the tests can check the shadow's data source and position.
        return ReflectionHelpers.getField(host.service.get(), "player");
    }

    void assertPlaying(int index) {
        assertEquals(index, PreferenceStore.getCurrentSong(host.app));
        // The player's data source must be the play link of the queued song at that index, so a
        // correct index paired with a stale player fails here.
        assertEquals(DataSource.toDataSource(PlaybackNotifier.songList.get(index).getPlayLink()),
                shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertTrue(PreferenceStore.isPlaying(host.app));
    }

    void assertPaused() {
        assertFalse(player().isPlaying());
        assertFalse(PreferenceStore.isPlaying(host.app));
    }

    @Test
    public void tapPlaysTheListThroughTheService() {
        tap(artist().get(), "Walang Kekek");
        assertEquals(3, PlaybackNotifier.songList.size());
        assertPlaying(1);
        // 5000 ms of playback moves the position at least that far, and the songs report 180000
        // ms.
        host.advance(5000);
        assertTrue(PlaybackNotifier.position >= 5000);
        assertEquals(180000, PlaybackNotifier.duration);
    }

    @Test
    public void panelButtonPausesAndResumesWhereItWas() {
        ListSongActivity activity = artist().get();
        tap(activity, "Walang Kekek");
        host.advance(5000);
        activity.findViewById(R.id.myTogglePlaying).performClick();
        step();
        assertPaused();
        // The position stays frozen while paused: ten more seconds leave it unchanged, and
        // resuming continues from it rather than from zero.
        int position = player().getCurrentPosition();
        host.advance(10000);
        assertEquals(position, player().getCurrentPosition());
        activity.findViewById(R.id.myTogglePlaying).performClick();
        step();
        assertPlaying(1);
        assertTrue(player().getCurrentPosition() > position);
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        // Starting at index 2, next wraps to 0, previous from 0 wraps back to 2, and previous
        // again goes to 1.
        tap(artist().get(), "Yen Ing Tawang");
        PlaybackNotifier.sendNext(host.app);
        step();
        assertPlaying(0);
        PlaybackNotifier.sendPrevious(host.app);
        step();
        assertPlaying(2);
        PlaybackNotifier.sendPrevious(host.app);
        step();
        assertPlaying(1);
    }

    @Test
    public void endOfSongFollowsTheRepeatMode() {
        ActivityController<ListSongActivity> screen = artist();
        // In repeat mode 0, the end of Walang Kekek moves the service to index 2, since 181000 ms
        // covers its 180000 ms; at the end of the last song it stays on 2 and pauses.
        PreferenceStore.setRepeatMode(host.app, 0);
        tap(screen.get(), "Walang Kekek");
        // The user leaves; the service plays on (and the screen's per-second redraws stay out).
        screen.pause().stop().destroy();
        host.advance(181000);
        assertPlaying(2);
        host.advance(181000);
        assertEquals(2, PreferenceStore.getCurrentSong(host.app));
        assertPaused();

        // Mode 1 wraps the queue, so the end of song 2 starts song 0.
        PreferenceStore.setRepeatMode(host.app, 1);
        PlaybackNotifier.sendPlay(host.app);
        step();
        assertPlaying(2);
        host.advance(181000);
        assertPlaying(0);

        // Mode 2 repeats the current song: the index is still 0, and playback restarts near the
        // beginning.
        PreferenceStore.setRepeatMode(host.app, 2);
        host.advance(181000);
        assertPlaying(0);
        assertTrue(player().getCurrentPosition() < 5000);

        // With shuffle on, the test only asserts that whichever index is current is the one
        // playing, again from near the start.
        PreferenceStore.setShuffle(host.app, true);
        host.advance(181000);
        assertPlaying(PreferenceStore.getCurrentSong(host.app));
        assertTrue(player().getCurrentPosition() < 5000);
    }

    /**
     * Broadcasts only an ACTION_DOWN media-button key event, then steps.
     */
    void key(int code) {
        host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        step();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    void action(int index) throws PendingIntent.CanceledException {
        // Fires the PendingIntent behind a button of the first notification; the assertions show
        // that index 0 is previous, 1 is pause and 2 is next.
        notifications().get(0).actions[index].actionIntent.send();
        step();
    }

    @Test
    public void mediaKeysAndNotificationActionsControlTheService() throws Exception {
        ListSongActivity screen = artist().get();
        tap(screen, "Keroncong Kemayoran");
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPaused();
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlaying(0);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(1);
        assertEquals("Walang Kekek", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        action(0);
        assertPlaying(0);
        action(2);
        assertPlaying(1);
        action(1);
        assertPaused();

        // An index outside the queue stops the service.
        PreferenceStore.setCurrentSong(host.app, 3);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertNull(host.service);
        assertTrue(notifications().isEmpty());
        PreferenceStore.setCurrentSong(host.app, 2);
        // With a valid index again, KEYCODE_MEDIA_PLAY brings the service back; STOP then ends it,
        // removes its notification and leaves the open screen's button showing not playing.
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertPlaying(2);
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        assertNull(host.service);
        assertTrue(notifications().isEmpty());
        assertFalse(screen.playPauseView.isPlaying());
    }

    ActivityController<MainActivity> main() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        host.idle();
        return screen;
    }

    @Test
    public void equalizerShowsABarPerBandThatSetsItsLevel() {
        MainActivity main = main().get();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_equalzer, 0);
        EqualizerActivity activity = (EqualizerActivity) host.follow(main).get();
        Equalizer equalizer = EqualizerActivity.equalizer;
        // Audio session 0 attaches the equalizer to the global output mix rather than to a single
        // player.
        assertEquals(0, ((ShadowAudioEffect) Shadow.extract(equalizer)).getAudioSession());
        LinearLayout bands = (LinearLayout) activity.findViewById(R.id.myLayoutBands);
        // The bands layout holds one label and one SeekBar per band, so band b's label is child 2b
        // and its bar is child 2b+1. The label is the center frequency, given in milliHertz,
        // divided by 1000.
        assertEquals(equalizer.getNumberOfBands() * 2, bands.getChildCount());
        short band = 1;
        assertEquals(equalizer.getCenterFreq(band) / 1000 + " Hz",
                ((TextView) bands.getChildAt(2 * band)).getText().toString());
        SeekBar bar = (SeekBar) bands.getChildAt(2 * band + 1);
        short[] range = equalizer.getBandLevelRange();
        // The bar spans the band level range from 0 to range[1] - range[0], so progress p sets the
        // level to range[0] + p; the test uses a quarter of the max.
        bar.setProgress(bar.getMax() / 4);
        assertEquals(range[0] + bar.getMax() / 4, equalizer.getBandLevel(band));
        assertEquals(range[1] - range[0], bar.getMax());
    }

    /**
     * Opens the timer dialog from the drawer and picks an item by its position; item 0 pauses
     * playback between 14 and 16 minutes later, and item 4 is Off.
     */
    void timer(MainActivity main, int item) {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_time, 0);
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        host.idle();
    }

    @Test
    public void timerPausesPlaybackAndOffCancelsIt() {
        ActivityController<MainActivity> screen = main();
        MainActivity main = screen.get();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_my_music, 0);
        assertTrue(host.waitFor(() -> {
            host.advance(100);
            return row(main.getWindow().getDecorView(), "Bengawan Solo") != null;
        }));
        tap(main, "Bengawan Solo");
        assertPlaying(0);
        // Repeat mode 2 keeps the one song looping, so any pause during the wait must come from
        // the timer.
        PreferenceStore.setRepeatMode(main, 2);
        timer(main, 0);
        // A rotation: "Off" in the new screen cancels the old screen's timer.
        screen.recreate();
        host.idle();
        timer(screen.get(), 4);
        screen.pause().stop().destroy();
        // 16 minutes pass under the cancelled timer, and playback goes on.
        host.advance(16 * 60000);
        assertPlaying(0);

        screen = main();
        timer(screen.get(), 0);
        screen.pause().stop().destroy();
        // Without cancelling, playback is still on after 14 minutes and paused by 16.
        host.advance(14 * 60000);
        assertPlaying(0);
        host.advance(2 * 60000);
        assertPaused();
    }
}
