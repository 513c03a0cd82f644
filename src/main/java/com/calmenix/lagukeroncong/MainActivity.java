package com.calmenix.lagukeroncong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.calmenix.lagukeroncong.adapter.SongAdapter;
import com.calmenix.lagukeroncong.componentUI.LoadingLayout;
import com.calmenix.lagukeroncong.componentUI.SpacingItemDecoration;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.dialog.EqualizerDialog;
import com.calmenix.lagukeroncong.home.DiscoveryFragment;
import com.calmenix.lagukeroncong.home.FavoritesFragment;
import com.calmenix.lagukeroncong.home.HomeFragment;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.network.ResponseParser;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.ToastHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import musicfun.ads.ad.AdLoader;
import musicfun.ads.network.AdManager;
import musicfun.ads.prefs.AdPrefs;
import musicfun.ads.service.gcm.RegistrationIntentService;
import musicfun.ads.tracking.TrackingManager;

import org.json.JSONException;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class MainActivity extends PlayerActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    String keyword;
    Toolbar toolbar;
    private RecyclerView searchRecyclerView;
    private List<Song> songs;
    public SongAdapter songAdapter;
    private LinearLayoutManager layoutManager;
    SearchTask searchTask;
    private boolean searching = false;
    boolean searchActive = false;
    int currentPage = -1;
    MenuItem searchMenuItem;
    SearchView searchView;
    RelativeLayout searchLayout;
    HomeFragment myMusicFragment;
    FavoritesFragment favoritesFragment;
    DrawerLayout drawerLayout;

    private LoadingLayout loadingLayout;
    EqualizerDialog sleepTimerDialog;

    AdLoader adLoader;
    TrackingManager trackingManager;
    BroadcastReceiver registrationReceiver = new NetworkChangeReceiver(this);

    NavigationView navigationView;
    DiscoveryFragment discoveryFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        sleepTimerDialog = new EqualizerDialog(this);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);
        showPage(0);
        loadAds();
        if (PreferenceStore.getRepeatMode(this) == -1)
            PreferenceStore.setRepeatMode(context, 0);
    }


    private void showSleepTimer() {
        sleepTimerDialog.prepare();
        sleepTimerDialog.show();
    }


    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.myLayoutSearch);
        searchLayout.setVisibility(GONE);
        songs = new ArrayList<>();
        songAdapter = new SongAdapter(this, songs, new MainRefreshListener(this));
        searchRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        searchRecyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchRecyclerView.addItemDecoration(new SpacingItemDecoration(1,
                AppUtils.dpToPx(this, 0), true));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchRecyclerView.setAdapter(songAdapter);
        loadingLayout = (LoadingLayout) findViewById(R.id.myLoadingLayout);
        loadingLayout.setOnclick(new MainButtonClickListener(this));
        hideSearchLoading();
        searching = false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_discovery) {
            showPage(0);
        } else if (id == R.id.nav_my_music) {
            showPage(1);
        } else if (id == R.id.nav_favorite) {
            showPage(2);
        } else if (id == R.id.nav_equalzer) {
            openEqualizer();
        } else if (id == R.id.nav_share) {
            AppUtils.shareText(this, getString(R.string.share),
                    getString(R.string.application_url) + getPackageName());
        } else if (id == R.id.nav_time) {
            showSleepTimer();
        }
        searchActive = false;
        searchLayout.setVisibility(GONE);
        searchView.clearFocus();
        searchMenuItem.collapseActionView();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openEqualizer() {
        startActivity(new Intent(this, EqualizerActivity.class));
    }

    boolean backPressedOnce = false;


    public void showPage(int page) {
        if (currentPage != page) {
            currentPage = page;
            titleHandler.sendEmptyMessage(0);
            switch (page) {
                case 0:
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    discoveryFragment = new DiscoveryFragment();
                    transaction.replace(R.id.fragment, discoveryFragment);
                    transaction.commit();
                    break;

                case 1:
                    FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    myMusicFragment = new HomeFragment();
                    transaction1.replace(R.id.fragment, myMusicFragment);
                    transaction1.commit();
                    break;
                case 2:
                    FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                    favoritesFragment = new FavoritesFragment();
                    transaction2.replace(R.id.fragment, favoritesFragment);
                    transaction2.commit();
                    break;

            }
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (searchActive) {
            searchActive = false;
            if (!searchView.isIconified())
                searchView.setIconified(true);
            searchLayout.setVisibility(GONE);
            searchView.clearFocus();
            searchMenuItem.collapseActionView();

        } else if (currentPage != 0) {
            navigationView.getMenu().getItem(0).setChecked(true);
            showPage(0);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                ToastHelper.getInstance(this).show(getString(R.string.msg_press_back_press_again));
                new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
            }
        }
    }


    public void showSnackbar(String message) {
        Snackbar.make(musicPlayer, message,
                Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }


    final void search() {
        AppUtils.hideKeyboard(this, searchView);
        if (!searching) {
            if (ApiConfig.searchUrl != null &&
                    !ApiConfig.searchUrl.equals("") &&
                    PreferenceStore.getServiceOk(this) == 1) {
                searchTask = new SearchTask(this);
                searching = true;
                String currentSearchUrl = ApiConfig.searchUrl.replace("KEY_SEARCH", keyword);
                searchTask.execute(currentSearchUrl);
            } else {
                hideSearchLoading();
                showError(getString(R.string.can_not_connect));
            }
        }
    }


    private class SearchTask extends AsyncTask<String, Void, String> {

        Context context;

        public SearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSearchLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(String result) {
            displayResults(result);
        }

        protected String download(String... params) {
            if (params == null || params.length <= 0)
                return null;
            String searchUrl = params[0];
            if (searchUrl == null || searchUrl.equals(""))
                return null;
            String responseResult = null;
            try {
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(10, TimeUnit.SECONDS);
                client.setReadTimeout(10, TimeUnit.SECONDS);
                Request request = new Request.Builder()
                        .url(new URL(searchUrl))
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1")
                        .build();
                Response response = client.newCall(request).execute();
                responseResult = response.body().string();
            } catch (MalformedURLException exception) {
                exception.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseResult;
        }

        protected void displayResults(String value) {
            super.onPostExecute(value);
            hideSearchLoading();
            searching = false;
            songs.clear();
            if (value == null || value.equals("")) {
                showError(getString(R.string.no_result));
            } else {
                try {
                    List<Song> searchSongs = ResponseParser.parseSearchResults(value);
                    if (searchSongs != null && searchSongs.size() > 0)
                        songs.addAll(searchSongs);
                    else
                        showError(getString(R.string.no_result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(getString(R.string.can_not_connect));
                }
            }
            songAdapter.notifyDataSetChanged();
        }
    }


    protected void showSearchLoading() {
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.setLoading(true);
    }


    protected void showError(String message) {
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.showMessage(message, false);
    }


    protected void hideSearchLoading() {
        loadingLayout.setVisibility(GONE);
    }

    private void loadAds() {
        adLoader = new AdLoader(this);
        // reload ads at most every six hours
        if (new Date().getTime() - AdPrefs.getLastAdTime(this) >= 21600000L)
            adLoader.loadAd(new MainNetworkListener(this));
        initTracking();
    }


    final void startPushRegistration() {
        if (AdPrefs.getRegistrationToken(this).equals("")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }


    private void initTracking() {
        trackingManager = new TrackingManager(this);
        registerReceiver(registrationReceiver, new IntentFilter("iclick.com.tracking.google.REG_COMPLETE"));
        AdManager.getInstance(this).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(registrationReceiver);
        adLoader.release();
    }


    Handler titleHandler = new TitleUpdateHandler(this);


    @Override
    protected void notifyAdapter() {
        super.notifyAdapter();
        if (searchActive)
            songAdapter.notifyDataSetChanged();
        if (currentPage == 1)
            myMusicFragment.refreshTracks();
        else if (currentPage == 2)
            favoritesFragment.refresh();

    }


    public void reloadFavorites() {
        if (currentPage == 2 && favoritesFragment != null)
            favoritesFragment.reload();
    }
}
