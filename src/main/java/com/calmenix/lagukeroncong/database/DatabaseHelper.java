package com.calmenix.lagukeroncong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calmenix.lagukeroncong.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites, keyed by artwork (the play link). Songs read back are marked downloaded, the
 * favourite flag.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "lagukeroncong.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "favourites";

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (artwork TEXT PRIMARY KEY, title TEXT, artist TEXT, link TEXT, "
                + "available INTEGER, track_id INTEGER, item_id TEXT, play_count INTEGER, position INTEGER, "
                + "favorite_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addFavourite(Song song) {
        ContentValues values = new ContentValues();
        values.put("artwork", song.getArtwork());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("link", song.getLink());
        values.put("available", song.isAvailable() ? 1 : 0);
        values.put("track_id", song.getTrackId());
        values.put("item_id", song.getItemId());
        values.put("play_count", song.getPlayCount());
        values.put("position", song.getPosition());
        values.put("favorite_count", song.getFavoriteCount());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String artwork) {
        getWritableDatabase().delete(TABLE, "artwork = ?", new String[]{artwork});
    }

    public List<Song> getDownloadedSongs() {
        return query(null, null);
    }

    /** The favourite with this artwork, or null. */
    public Song findDownloaded(String artwork) {
        List<Song> songs = query("artwork = ?", new String[]{artwork});
        return songs.isEmpty() ? null : songs.get(0);
    }

    private List<Song> query(String selection, String[] args) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setArtwork(cursor.getString(cursor.getColumnIndexOrThrow("artwork")));
            song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artist")));
            song.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
            song.setAvailable(cursor.getInt(cursor.getColumnIndexOrThrow("available")) == 1);
            song.setTrackId(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
            song.setItemId(cursor.getString(cursor.getColumnIndexOrThrow("item_id")));
            song.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("play_count")));
            song.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
            song.setFavoriteCount(cursor.getInt(cursor.getColumnIndexOrThrow("favorite_count")));
            song.setDownloaded(true);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
