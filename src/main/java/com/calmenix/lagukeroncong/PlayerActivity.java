/*
 * Runs the sliding now-playing panel: a collapsed mini player that expands into a two-page pager,
 * with song info, an ad and buttons on page 0 and the playlist grid on page 1. Playback runs in
 * MediaPlayService, which the activity either starts with an intent or drives through
 * PlaybackNotifier; three broadcast receivers feed changes back. The current index is kept in
 * PreferenceStore, while the playlist, position, duration and buffer percentage are static
 * PlaybackNotifier fields, so every repaint rereads them. The views looked up in initViews must
 * exist before onResume, because restorePlayer and updateProgress use them there.
 */
package com.calmenix.lagukeroncong;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.adapter.SongOptionsAdapter;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.componentUI.MusicPlayer;
import com.calmenix.lagukeroncong.componentUI.PlayPauseView;
import com.calmenix.lagukeroncong.componentUI.RepeatButton;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.service.MediaPlayService;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.ToastHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;

import musicfun.ads.component.FaceBookAdsLayout;
import musicfun.ads.util.AdHelper;
import musicfun.ads.util.AdPrefs;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public MusicPlayer musicPlayer;
    public SlidingUpPanelLayout slidingPanel;
    public SongAdapter songListAdapter;
    Intent serviceIntent;
    ImageButton shuffleButton;
    RepeatButton repeatButton;
    PlayerPagerAdapter pagerAdapter;
    TextView titleView;
    PlayPauseView playPauseView;
    TextView curTimeView;
    ViewPager viewPager;
    RecyclerView recyclerView;
    Handler handler = new Handler();
    /**
     * Posted 200 ms after each scheduleRefresh call; a newer call replaces a pending post.
     */
    Runnable refreshRunnable = new PlayerHideRunnable(this);
    private SeekBar seekBar;
    FaceBookAdsLayout adsLayout;

    private ImageView favouriteImage;
    private TextView maxTimeView;
    CircularProgressView loadingView;
    /**
     * A separate handler carries updatePlayerRunnable, so showLoading can cancel and repost it
     * without touching the refresh runnable on handler.
     */
    Handler loadingHandler = new Handler();
    private LinearLayout dragView;
    private DownloadManager downloadManager;
    Handler deferHandler = new Handler();
    /**
     * Posted from onTrackChanged only while inFront is true.
     */
    Runnable countPlayRunnable = new SyncSongRunnable(this);
    /** Only the screen in front counts a play, not every live screen that hears the change. */
    boolean inFront;

    private View footerView;

    /**
     * Screen width in dp, never below 360; dividing it by 320 gives the playlist grid's column
     * count.
     */
    public int screenWidth = 360;
    private LinearLayout soundCloudLayout;
    private TextView playCountView, likesCountView;
    private ImageView thumbView;
    /**
     * Listens for MediaPlayService.BROADCAST_BUFFER once onCreate registers it.
     */
    private BroadcastReceiver bufferReceiver = new BufferingReceiver(this);
    Runnable updatePlayerRunnable = new ProgressUpdateRunnable(this);
    /**
     * Listens for MediaPlayService.BROADCAST_ACTION once onCreate registers it.
     */
    private BroadcastReceiver playbackReceiver = new PlayerStateReceiver(this);
    int collapseCount = 0;
    /**
     * Listens for MediaPlayService.UPDATE_UI once onCreate registers it.
     */
    private BroadcastReceiver updateUiReceiver = new TrackChangeReceiver(this);
    private ImageButton moreButton;
    private Holder dialogHolder;
    private SongOptionsAdapter bottomDialogAdapter;
    DialogPlus bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pixel width is converted to dp and clamped at 360, so the grid always gets at least
        // one column (360 / 320 = 1).
        screenWidth = (int) AppUtils.pxToDp(AppUtils.getScreenWidthPx(this), this);
        if (screenWidth < 360) screenWidth = 360;
        context = this;
        // The receivers stay registered from here until onDestroy, so they also fire while the
        // activity is paused; that is why inFront exists.
        registerReceiver(updateUiReceiver, new IntentFilter(MediaPlayService.UPDATE_UI));
        registerReceiver(playbackReceiver, new IntentFilter(MediaPlayService.BROADCAST_ACTION));
        registerReceiver(bufferReceiver, new IntentFilter(MediaPlayService.BROADCAST_BUFFER));
        initDialogHolder();
        initServiceIntent();

    }

    private void initDialogHolder() {
        dialogHolder = new ListHolder();

    }

    /**
     * Builds a bottom DialogPlus sheet of song options. The adapter is told whether the sheet is
     * for the playing song and whether the song is available; item clicks go to
     * SongItemClickListener with the same song and flag, and dismissal goes to
     * ItemSelectionResetListener.
     */
    public void showBottomDialog(final Song song, final boolean forCurrentSong) {
        bottomDialogAdapter = new SongOptionsAdapter(context, forCurrentSong, song.isAvailable());
        bottomDialog = DialogPlus.newDialog(this)
                .setContentHolder(dialogHolder)
                .setHeader(R.layout.header_bottom_dlg)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(bottomDialogAdapter)
                .setContentBackgroundResource(R.drawable.bg_gradient_play)
                .setOnItemClickListener(new SongItemClickListener(this, song, forCurrentSong))
                .setExpanded(false)
                .setContentHeight(ListView.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.optical_dark)
                .setOnDismissListener(new ItemSelectionResetListener(this))
                .create();
        // The title view lives in the header layout, so it can only be looked up after create();
        // setSelected(true) is what starts scrolling if the view uses marquee ellipsizing.
        titleView = (TextView) bottomDialog.findViewById(R.id.myTiexViewTitle);

        titleView.setText(song.getTitle());
        titleView.setSelected(true);
        bottomDialog.show();
    }

    void addToQueue(Song song) {
        // An empty playlist (kept as the queue page's list) gets the song, which becomes
        // current and starts playing; a non-empty list only gains the song if it is not already
        // there.
        if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() == 0) {
            PlaybackNotifier.songList.add(song);

            songListAdapter.notifyDataSetChanged();

            // Index 0 is the song just added; updatePlayer then either starts the service or sends
            // play.
            PreferenceStore.setCurrentSong(context, 0);

            updatePlayer();

            scheduleRefresh();

        } else {
            // Duplicates are found with List.contains, which compares through Song.equals.
            if (!PlaybackNotifier.songList.contains(song)) {
                PlaybackNotifier.songList.add(song);
                songListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the player widgets, restores the shuffle, repeat and playing state from
     * PreferenceStore, and wires every listener.
     */
    protected void initViews() {
        footerView = findViewById(R.id.myViewFooter);
        loadingView = (CircularProgressView) findViewById(R.id.myProgressLoading);
        // The spinner starts hidden; showLoading makes it visible.
        loadingView.setVisibility(View.INVISIBLE);
        musicPlayer = (MusicPlayer) findViewById(R.id.myMusicPlayer);
        dragView = (LinearLayout) findViewById(R.id.dragView);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Only dragging the mini player slides the panel.
        slidingPanel.setDragView(musicPlayer);
        slidingPanel
                .addPanelSlideListener(new PanelSlideListener(this));
        slidingPanel.setFadeOnClickListener(new PanelCollapseClickListener(this));
        curTimeView = (TextView) findViewById(R.id.myTextViewCurTime);
        maxTimeView = (TextView) findViewById(R.id.myTextViewMaxTime);
        seekBar = (SeekBar) findViewById(R.id.mySeekBar);

        playPauseView = (PlayPauseView) findViewById(R.id.myTogglePlaying);
        shuffleButton = (ImageButton) findViewById(R.id.myToggleShuffle);
        shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        repeatButton = (RepeatButton) findViewById(R.id.myRepeatButton);
        repeatButton.setOnRepeatButtonClickListener(new RepeatModeListener(this));
        if (PreferenceStore.isShuffle(this)) {
            shuffleButton.setBackgroundResource(R.drawable.ic_shuffle_active);
        } else {
            shuffleButton.setBackgroundResource(R.drawable.ic_shuffle_grey);
        }
        repeatButton.setRepeatMode(PreferenceStore.getRepeatMode(this));

        // Saved progress is applied only when a duration has been reported; otherwise the bar
        // keeps its defaults until updateProgress runs.
        if (PreferenceStore.isPlaying(this) && PlaybackNotifier.duration > 0) {
            seekBar.setProgress(PlaybackNotifier.position);
            seekBar.setMax(PlaybackNotifier.duration);

        }

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        if (PreferenceStore.isPlaying(this)) {
            playPauseView.showPlaying();
        } else {
            playPauseView.showPaused();
        }

        // Prev and next are handled by this activity's onClick.
        findViewById(R.id.myImageButtonPrev).setOnClickListener(this);
        findViewById(R.id.myImageButtonNext).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.mySubViewPage);
        pagerAdapter = new PlayerPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagerPageListener(this));
        // Attaches the mini player's play toggle, panel click and page switch callbacks.
        bindPlayerListeners();
    }

    private void bindPlayerListeners() {
        musicPlayer.setOnPlayToggleListener(new PlaybackStateListener(this));
        musicPlayer.setPanelOnclickListener(new PanelToggleClickListener(this));
        musicPlayer.setOnPageToggleListener(new PagerSwitchListener(this));
    }

    /**
     * Refreshes the info page for the current song. thumbView is only set once pager page 0 is
     * instantiated, so before that the method does nothing; page 0 calls it itself right after its
     * lookups.
     */
    private void updateCurrentInfo() {
        if (thumbView != null) {

            // The index is range-checked in both directions; for example, index 3 in a 3-song list
            // falls to the else branch.
            if (PlaybackNotifier.songList != null && PreferenceStore.getCurrentSong(context) >= 0
                    && PlaybackNotifier.songList.size() > PreferenceStore.getCurrentSong(context)) {
                final Song song = PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(
                        context));
                // Play and like counts are shown only for songs whose isAvailable() is false.
                if (song.isAvailable()) {
                    soundCloudLayout.setVisibility(View.GONE);
                } else {
                    playCountView.setText(AppUtils.formatCount(song.getPlayCount()));
                    likesCountView.setText(AppUtils.formatCount(song.getFavoriteCount()));
                    soundCloudLayout.setVisibility(View.VISIBLE);
                }
                // Two different heart drawables mark a favourite song and a non-favourite one.
                if (PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(context))
                        .isFavourite()) {
                    favouriteImage.setImageResource(R.drawable.ic_heart_outline_white1);
                } else {
                    favouriteImage.setImageResource(R.drawable.ic_heart_outline_white);
                }
            } else {
                // With no valid current song, the counts are hidden and the plain heart is shown.
                soundCloudLayout.setVisibility(View.GONE);
                favouriteImage.setImageResource(R.drawable.ic_heart_outline_white);
                favouriteImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * When the button shows paused, updatePlayer runs first, and it zeroes
     * PlaybackNotifier.position, so the seek has to be sent afterwards or it would be reset.
     */
    void seekTo(int position) {
        if (!playPauseView.isPlaying()) {
            updatePlayer();
        }

        PlaybackNotifier.sendSeek(this, position);
    }

    /**
     * The 500 ms updatePlayerRunnable post is cancelled and reposted on every call, so a burst of
     * taps leads to a single run.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingHandler.removeCallbacks(updatePlayerRunnable);
        loadingHandler.postDelayed(updatePlayerRunnable, 500);
        AdHelper.trackAction(this);
    }

    /**
     * Loads the current song into the mini player and makes playback start, either by starting the
     * service or by sending play to the running one.
     */
    public void updatePlayer() {

        final int currentIndex = PreferenceStore.getCurrentSong(this);

        // Cached progress is zeroed so the bar doesn't show the previous song's values while the
        // new one loads.
        PlaybackNotifier.position = 0;
        PlaybackNotifier.duration = 0;
        PlaybackNotifier.bufferPercent = 0;
        // A negative index means there is no current song, and the panel is hidden instead.
        if (currentIndex >= 0) {
            if (PlaybackNotifier.songList != null) {
                if (currentIndex >= 0 && PlaybackNotifier.songList.size() > currentIndex) {
                    musicPlayer.setSong(PlaybackNotifier.songList.get(currentIndex));
                }
            }

            // The panel is shown and collapsed only when it was hidden, so an expanded panel stays
            // expanded.
            if (dragView.getVisibility() != View.VISIBLE) {
                dragView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            // A fresh start passes NEW=true, while restorePlayer passes false; the same
            // serviceIntent is reused, and each call overwrites the extra.
            if (!AppUtils.isServiceRunning(this,
                    MediaPlayService.class.getName())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("NEW", true);
                serviceIntent.putExtras(bundle);
                startService(serviceIntent);
            } else {
                PlaybackNotifier.sendPlay(this);
            }

            updateProgress();
        } else {
            if (dragView.getVisibility() == View.VISIBLE) {
                dragView.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    /**
     * Creates the single service intent in onCreate; updatePlayer and restorePlayer both reuse it.
     */
    private void initServiceIntent() {
        try {
            serviceIntent = new Intent(this, MediaPlayService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after expansion; with a valid current index it makes sure the panel is visible and
     * repaints progress.
     */
    void onPanelExpanded() {
        if (PreferenceStore.getCurrentSong(this) >= 0) {
            if (dragView.getVisibility() != View.VISIBLE) {
                dragView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            updateProgress();

        }
    }

    /**
     * Repaints the mini player, seek bar, times and play button from PreferenceStore and the
     * static PlaybackNotifier values, or hides the panel when the current index is out of range.
     */
    private void updateProgress() {
        if (PreferenceStore.getCurrentSong(this) >= 0 && PlaybackNotifier.songList != null &&
                PlaybackNotifier.songList.size() > PreferenceStore.getCurrentSong(
                        this)) {

            musicPlayer.refresh();

            musicPlayer.setPlay(PreferenceStore.isPlaying(this));

            seekBar.setProgress(PlaybackNotifier.position);
            seekBar.setMax(PlaybackNotifier.duration);
            // The buffer percent is turned into milliseconds; for example, 40 % of a 200000 ms
            // duration gives a secondary progress of 80000.
            seekBar.setSecondaryProgress(
                    PlaybackNotifier.bufferPercent * PlaybackNotifier.duration / 100);
            // Position and duration are in milliseconds and are divided by 1000 for formatTime;
            // for example, 125400 ms becomes 125 s.
            maxTimeView.setText(AppUtils.formatTime(PlaybackNotifier.duration / 1000));
            int currPosition = PlaybackNotifier.position / 1000;
            curTimeView.setText(AppUtils.formatTime(currPosition));

            // The play button is switched only when its state differs from the stored playing
            // flag.
            if (PreferenceStore.isPlaying(this)) {
                if (!playPauseView.isPlaying()) {
                    playPauseView.showPlaying();
                }
            } else {
                if (playPauseView.isPlaying()) {
                    playPauseView.showPaused();
                }
            }

            if (dragView.getVisibility() != View.VISIBLE) {
                dragView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {

            if (dragView.getVisibility() == View.VISIBLE) {
                dragView.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
        // The info page is refreshed in both branches, so its counts and heart always follow the
        // panel.
        updateCurrentInfo();
    }

    /**
     * Runs on every resume. When the service isn't running, it is started with NEW=false and the
     * panel is hidden and shown as paused; otherwise the panel shows the current song if the
     * stored index is within the playlist.
     */
    private void restorePlayer() {
        if (!AppUtils.isServiceRunning(this,
                MediaPlayService.class.getName())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("NEW", false);
            serviceIntent.putExtras(bundle);
            startService(serviceIntent);

            dragView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            musicPlayer.setPlay(false);
        } else {
            if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() < 0) {
                dragView.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            } else {
                if (PreferenceStore.getCurrentSong(context) >= 0 && PreferenceStore.getCurrentSong(
                        context) < PlaybackNotifier.songList.size()) {

                    dragView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    musicPlayer.setSong(
                            PlaybackNotifier.songList.get(PreferenceStore.getCurrentSong(context)));
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    updateProgress();
                } else {
                    dragView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        }
    }

    public void downloadSong(Song song) throws Exception {
        // Downloading is only offered when the download flag equals 1; any other value shows a
        // "not available" toast.
        if (song.getDownloadable() == 1) {
            // Makes the Music/<musicFolder> directory if it is missing; mkdir creates only that
            // last level.
            File audio_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), ApiConfig.musicFolder);
            if (!audio_dir.exists()) audio_dir.mkdir();
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(song.getPlayLink()));
            request.setDescription(song.getArtist());
            request.setTitle(getString(R.string.app_name));
            request.allowScanningByMediaScanner();
            // The file is saved as the song title plus ".mp3" inside that folder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC,
                    ApiConfig.musicFolder + "/" + song.getTitle() + ".mp3");

            // The system DownloadManager is fetched on the first download and kept for later ones.
            if (downloadManager == null)
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            downloadManager.enqueue(request);
        } else {
            ToastHelper.getInstance(context)
                    .show(getString(R.string.file_download_is_not_available));
        }

    }

    /**
     * Prev and next wrap around: in a 5-song list, prev from index 0 goes to 4 and next from 4
     * goes to 0.
     */
    @Override
    public void onClick(View v) {
        final int currentIndex = PreferenceStore.getCurrentSong(context);
        switch (v.getId()) {
            case R.id.myImageButtonPrev:
                int prevIndex;
                if (currentIndex > 0) {
                    prevIndex = currentIndex - 1;
                } else {
                    prevIndex = PlaybackNotifier.songList.size() - 1;
                }

                PreferenceStore.setCurrentSong(context, prevIndex);
                PlaybackNotifier.sendPlayOrPause(context, false);

                notifyAdapter();

                // Shows the spinner and schedules updatePlayerRunnable 500 ms later.
                showLoading();
                break;
            case R.id.myImageButtonNext:
                int nextIndex;
                if (currentIndex < (PlaybackNotifier.songList.size() - 1)) {
                    nextIndex = currentIndex + 1;
                } else {
                    nextIndex = 0;
                }

                PreferenceStore.setCurrentSong(context, nextIndex);
                PlaybackNotifier.sendPlayOrPause(context, false);

                notifyAdapter();

                showLoading();
                break;
        }
    }

    /**
     * Repaints the player from the current static state.
     */
    void onPlayerStateChanged() {
        updateProgress();
    }

    void onTrackChanged() {
        // The head and info page show the new current song; the lists move their marker.
        updateProgress();
        notifyAdapter();
        // Posting the play counter, rather than running it inline, defers it until after the
        // current callback returns.
        if (inFront) deferHandler.post(countPlayRunnable);
    }

    /**
     * Works as a debounce: each call cancels the pending refreshRunnable and reposts it 200 ms
     * out, so a burst of calls gives one run 200 ms after the last one.
     */
    public void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200);
    }

    /**
     * Unregisters exactly the three receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playbackReceiver);
        unregisterReceiver(updateUiReceiver);
        unregisterReceiver(bufferReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing inFront stops onTrackChanged from counting plays while the screen is hidden.
        inFront = false;

        musicPlayer.setActive(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        inFront = true;

        musicPlayer.setActive(true);
        // The panel is restored from service state first, and the delayed refresh then runs on top
        // of it.
        restorePlayer();
        scheduleRefresh();
    }

    /**
     * songListAdapter is null until pager page 1 has been instantiated.
     */
    protected void notifyAdapter() {
        if (songListAdapter != null) {
            songListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Serves two fixed pages: 0 is the info and ad page, 1 is the playlist grid. instantiateItem
     * returns the view itself, so isViewFromObject compares by identity and destroyItem removes
     * that same view.
     */
    public class PlayerPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup pager, int position) {
            View view;
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (position == 0) {
                view = inflater.inflate(R.layout.viewpage_first, pager, false);
                adsLayout = (FaceBookAdsLayout) view.findViewById(R.id.myFaceBookAdsLayout);
                adsLayout.setAdEnabled(true);
                if (adsLayout != null) {
                    // The ad loads only when the player ad mode is 1; any other mode hides the ad
                    // view.
                    if (AdPrefs.getPlayerAdMode(context) == 1) {
                        adsLayout.loadAd();
                    } else {
                        adsLayout.setVisibility(View.GONE);
                    }
                }
                playCountView = (TextView) view.findViewById(R.id.myTextViewPlayCount);
                likesCountView = (TextView) view.findViewById(R.id.myTextViewLikesCount);
                thumbView = (ImageView) view.findViewById(R.id.myImageViewThumb);
                soundCloudLayout = (LinearLayout) view.findViewById(R.id.myLayoutSongSoundCloud);
                soundCloudLayout.setVisibility(View.GONE);
                favouriteImage = (ImageView) view.findViewById(R.id.myImageViewFavourite);
                favouriteImage.setOnClickListener(new FavoriteClickListener(PlayerActivity.this));
                moreButton = (ImageButton) view.findViewById(R.id.myImageButtonMore);
                moreButton.setOnClickListener(new PlayClickListener(PlayerActivity.this));
                // The page-0 fields are set by now, so the info can be filled in straight away.
                updateCurrentInfo();
            } else {
                view = inflater.inflate(R.layout.viewpage_second, pager, false);
                recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
                // The adapter is given the shared PlaybackNotifier.songList itself, so songs added
                // elsewhere appear after notifyDataSetChanged.
                songListAdapter = new SongAdapter(PlayerActivity.this, PlaybackNotifier.songList,
                        new PlaylistChangeListener(PlayerActivity.this));
                recyclerView.setHasFixedSize(true);
                // Column count is screenWidth / 320 with integer division: 360 gives 1 column and
                // 700 gives 2.
                GridLayoutManager layoutManager = new GridLayoutManager(context,
                        (screenWidth / 320));
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(
                        new SpacingItemDecoration(1, AppUtils.dpToPx(context, 1), true));

                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(songListAdapter);
            }

            pager.addView(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            return view;
        }


        @Override
        public boolean isViewFromObject(View viewLayout, Object object) {
            return viewLayout == object;
        }


        @Override
        public void destroyItem(ViewGroup pager, int position, Object object) {
            pager.removeView((View) object);
        }
    }


}
