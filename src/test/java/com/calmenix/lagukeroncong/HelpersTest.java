/*
 * Robolectric tests for three helpers, run against the AppHost environment: the favourites table
 * in DatabaseHelper, the media-library queries in ArtworkLoader, and decoding of an encoded server
 * answer. Each test builds a fresh AppHost in setUp, so ApiConfig.baseUrl points at the running
 * server and the media provider is registered before any query. The decode test makes a real HTTP
 * round trip and waits for its callback.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.database.DatabaseHelper;
import com.calmenix.lagukeroncong.model.Album;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.model.TrackEntry;
import com.calmenix.lagukeroncong.network.ResponseParser;
import com.calmenix.lagukeroncong.network.ServiceProvider;
import com.calmenix.lagukeroncong.service.ArtworkLoader;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.UrlSafeDecryptor;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Rebuilt before each test; the server it holds is static and started only once.
     */
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    /**
     * Every song built here shares item id 201 and the artist Gesang; only the link and the title
     * vary.
     */
    static Song song(String playLink, String title) {
        Song song = new Song();
        song.setPlayLink(playLink);
        song.setTitle(title);
        song.setArtist("Gesang");
        song.setItemId("201");
        return song;
    }

    @Test
    public void favouriteIsStoredFoundAndRemoved() {
        DatabaseHelper db = DatabaseHelper.getInstance(host.app);
        db.addFavourite(song("http://x/stream/201", "Bengawan Solo"));
        db.addFavourite(song("http://x/stream/202", "Jembatan Merah"));
        // Same play link as the first with a new title. The lookup below expects the later title
        // and a count of two, so a repeated link must replace the earlier row rather than add one.
        db.addFavourite(song("http://x/stream/201", "Bengawan Solo (live)"));
        Song found = db.findFavourite("http://x/stream/201");
        assertEquals("Bengawan Solo (live)", found.getTitle());
        assertEquals("201", found.getItemId());
        // A favourite read back must carry the favourite flag even though song() never sets it.
        assertTrue(found.isFavourite());
        assertEquals(2, db.getFavourites().size());
        db.removeFavourite("http://x/stream/201");
        assertNull(db.findFavourite("http://x/stream/201"));
        // After the removal, the other favourite is both first and alone.
        assertEquals("Jembatan Merah", db.getFavourites().get(0).getTitle());
        assertEquals(1, db.getFavourites().size());
    }

    static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.getTitle());
        return titles;
    }

    @Test
    public void mediaLibraryComesBack() {
        List<Song> tracks = ArtworkLoader.loadTracks(host.app);
        // The counts and values below must match the rows served by MediaLibraryProvider: six
        // tracks, three albums and two artists.
        assertEquals(6, tracks.size());
        Song first = tracks.get(0);
        assertEquals("Bengawan Solo", first.getTitle());
        assertEquals("Gesang", first.getArtist());
        assertEquals("/sdcard/Music/bengawan_solo.mp3", first.getPlayLink());
        assertEquals("/sdcard/Android/data/com.android.providers.media/albumthumbs/1.jpg", first.getThumbnail());
        assertEquals(1, first.getTrackId());
        assertTrue(first.isAvailable());

        List<TrackEntry> albums = ArtworkLoader.loadAlbums(host.app);
        assertEquals(3, albums.size());
        assertEquals("Keroncong Asli", albums.get(0).getTitle());
        assertEquals(2, albums.get(0).getTrackNumber());
        assertTrue(albums.get(0).getArtworkUrl().endsWith("/1.jpg"));

        List<Album> artists = ArtworkLoader.loadArtists(host.app);
        assertEquals(2, artists.size());
        assertEquals("Waljinah", artists.get(1).getName());
        assertEquals("Waljinah", artists.get(1).getArtist());
        assertEquals(3, artists.get(1).getTrackCount());

        // The songs are expected in exactly the order listed, which is alphabetical in both cases.
        assertEquals(Arrays.asList("Caping Gunung", "Keroncong Kemayoran"),
                titles(ArtworkLoader.loadAlbumSongs(host.app, "Tembang Lawas")));
        assertEquals(Arrays.asList("Bengawan Solo", "Caping Gunung", "Jembatan Merah"),
                titles(ArtworkLoader.loadArtistSongs(host.app, "Gesang")));
    }

    @Test
    public void encodedAnswerDecodesToTheJsonSent() throws Exception {
        // A one-slot array lets the anonymous callback store a result. Either the answer or the
        // error fills it, so waitFor also stops on a failure.
        final Object[] answer = new Object[1];
        ServiceProvider.getService(false).getData("api", ApiConfig.apiKey, "playlists", 1, 20,
                host.app.getPackageName(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        answer[0] = o;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        answer[0] = error;
                    }
                });
        // waitFor idles the main looper between checks and gives up after ten seconds.
        assertTrue(host.waitFor(() -> answer[0] != null));
        // The answer arrived as a generic object; Gson turns it back into the JSON text that
        // AppUtils.decode takes.
        String json = new Gson().toJson(answer[0]);
        // Two steps undo the answer encoding: AppUtils.decode first, then UrlSafeDecryptor turns
        // the URL-safe Base64 into UTF-8 JSON.
        JSONObject payload = new JSONObject(UrlSafeDecryptor.decrypt(AppUtils.decode(json)));
        assertEquals(1, payload.getInt("service_status"));
        assertEquals(3, payload.getJSONArray("list_items").length());
        // The server's search link is built on its own base URL, so the expected value is built
        // from the same URL.
        assertEquals(AppHost.server.url() + "/search?q=KEY_SEARCH", payload.getString("search_url"));
        // ResponseParser reads the same encoded text directly, without the test's own decode
        // steps.
        List<PlaylistItem> playlists = ResponseParser.parsePlaylists(json);
        assertEquals("Lagu Gesang", playlists.get(1).name);

        // Base64 with '-', '_' and '=' padding, which Gson writes as \u003d
        String sent = "{\"title\":\"Kr\u00f3ncong ~~~???>\"}";
        // The sample's characters are chosen so that its encoding needs both URL-safe characters
        // and padding, which the next line checks.
        String body = new Gson().toJson(Base64.getUrlEncoder().encodeToString(sent.getBytes(StandardCharsets.UTF_8)));
        assertTrue(body.contains("\\u003d") && body.contains("-") && body.contains("_"));
        // A Gson parse and re-serialise, as a real answer goes through, must still give back the
        // exact text, including the non-ASCII letter.
        assertEquals(sent, UrlSafeDecryptor.decrypt(AppUtils.decode(new Gson().toJson(new Gson().fromJson(body, Object.class)))));
    }
}
