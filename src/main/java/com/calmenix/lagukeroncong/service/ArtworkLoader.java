/*
 * Queries Android's MediaStore for audio on external storage and turns its rows into the app's
 * models. The three song loaders share loadSongs and differ only in their selection: music files,
 * one album name or one artist name. loadSongs first builds a map from album id to album art with
 * a second query, then joins each song row to it by ALBUM_ID. The album and artist lists reuse
 * TrackEntry and Album fields to carry names and counts. Every query returns an empty list when
 * the resolver gives no cursor.
 */
package com.calmenix.lagukeroncong.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calmenix.lagukeroncong.model.Album;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.model.TrackEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's music from MediaStore. Local songs are available; their play link is the
 * file, their thumbnail the album art and their trackId the media id. Albums and artists are
 * keyed by name.
 */
public class ArtworkLoader {
    /**
     * Read by position in loadSongs, so this order must match the indexes used there: 0 id, 1
     * title, 2 artist, 3 album id, 4 file path.
     */
    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};

    public static List<Song> loadTracks(Context context) {
        // IS_MUSIC != 0 leaves out audio that MediaStore does not flag as music, such as ringtones
        // and alarms.
        return loadSongs(context, MediaStore.Audio.Media.IS_MUSIC + " != 0", null);
    }

    public static List<Song> loadAlbumSongs(Context context, String albumName) {
        // The name is a bound argument, so quotes in it need no escaping; matching is by name, so
        // two albums sharing a name come back as one list.
        return loadSongs(context, MediaStore.Audio.Media.ALBUM + "=?", new String[]{albumName});
    }

    public static List<Song> loadArtistSongs(Context context, String artistName) {
        return loadSongs(context, MediaStore.Audio.Media.ARTIST + "=?", new String[]{artistName});
    }

    /** title = album name, artworkUrl = album art, trackNumber = number of songs. */
    public static List<TrackEntry> loadAlbums(Context context) {
        List<TrackEntry> albums = new ArrayList<>();
        // Sorted by album name; the columns are read by position 0 to 2 in the projection's order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM);
        if (cursor == null) {
            return albums;
        }
        while (cursor.moveToNext()) {
            TrackEntry album = new TrackEntry();
            album.setTitle(cursor.getString(0));
            album.setArtworkUrl(cursor.getString(1));
            album.setTrackNumber(cursor.getInt(2));
            albums.add(album);
        }
        cursor.close();
        return albums;
    }

    /** name = artist = artist name, trackCount = number of tracks. */
    public static List<Album> loadArtists(Context context) {
        List<Album> artists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST);
        if (cursor == null) {
            return artists;
        }
        while (cursor.moveToNext()) {
            Album artist = new Album();
            artist.setName(cursor.getString(0));
            // The same name goes into both fields, and that name can be passed to loadArtistSongs
            // to list the artist's songs.
            artist.setArtist(cursor.getString(0));
            artist.setTrackCount(cursor.getInt(1));
            artists.add(artist);
        }
        cursor.close();
        return artists;
    }

    private static List<Song> loadSongs(Context context, String selection, String[] args) {
        List<Song> songs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Built once per call instead of once per row, so each song's art is a map lookup.
        Map<Long, String> albumArt = loadAlbumArt(resolver);
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                selection, args, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setTrackId(cursor.getLong(0));
            song.setTitle(cursor.getString(1));
            song.setArtist(cursor.getString(2));
            // A song whose album has no art, or whose album id is missing from the map, gets a
            // null thumbnail.
            song.setThumbnail(albumArt.get(cursor.getLong(3)));
            // The file path becomes the play link, which MediaPlayService compares with its loaded
            // source and opens with setDataSource.
            song.setPlayLink(cursor.getString(4));
            song.setAvailable(true);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }

    /** Album id -> album art path. */
    private static Map<Long, String> loadAlbumArt(ContentResolver resolver) {
        Map<Long, String> art = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
        if (cursor == null) {
            return art;
        }
        while (cursor.moveToNext()) {
            // ALBUM_ART may be null, and a null value is stored as it is.
            art.put(cursor.getLong(0), cursor.getString(1));
        }
        cursor.close();
        return art;
    }
}
