/*
 * Keeps favourite songs in one SQLite table behind a single instance tied to the application
 * context. addFavourite writes each Song field to a fixed column, and query reads the same columns
 * back into new Song objects. findFavourite and removeFavourite select rows by play link. A field
 * must be read from the same column it is written to, since several column names differ from what
 * they hold.
 */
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
 * The favourites, keyed by the play link, which is kept in the artwork column. Songs read back are
 * marked favourite.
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

    /**
     * synchronized, so concurrent first calls create only one instance; a different application
     * context replaces it.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Holds the application context rather than the Activity passed in, so the instance does
        // not keep a closed screen alive.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key is the artwork column, which holds the play link, so there is one row
        // per play link.
        db.execSQL("CREATE TABLE " + TABLE + " (artwork TEXT PRIMARY KEY, title TEXT, artist TEXT, link TEXT, "
                + "available INTEGER, track_id INTEGER, item_id TEXT, play_count INTEGER, position INTEGER, "
                + "favorite_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every favourite, and then creates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addFavourite(Song song) {
        ContentValues values = new ContentValues();
        values.put("artwork", song.getPlayLink());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        // The thumbnail is stored in the link column.
        values.put("link", song.getThumbnail());
        values.put("available", song.isAvailable() ? 1 : 0);
        values.put("track_id", song.getTrackId());
        values.put("item_id", song.getItemId());
        // The downloadable value is stored in play_count and the play count in position; query
        // reads them back from the same columns.
        values.put("play_count", song.getDownloadable());
        values.put("position", song.getPlayCount());
        values.put("favorite_count", song.getFavoriteCount());
        // With CONFLICT_REPLACE, adding a song whose play link is already stored overwrites that
        // row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String playLink) {
        // If no row matches, nothing is deleted.
        getWritableDatabase().delete(TABLE, "artwork = ?", new String[]{playLink});
    }

    public List<Song> getFavourites() {
        // A null selection returns every row.
        return query(null, null);
    }

    /** The favourite with this play link, or null. */
    public Song findFavourite(String playLink) {
        List<Song> songs = query("artwork = ?", new String[]{playLink});
        // The play link is the primary key, so at most one row comes back.
        return songs.isEmpty() ? null : songs.get(0);
    }

    private List<Song> query(String selection, String[] args) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setPlayLink(cursor.getString(cursor.getColumnIndexOrThrow("artwork")));
            song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artist")));
            song.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("link")));
            // Stored as 1 or 0, so any other value reads as false.
            song.setAvailable(cursor.getInt(cursor.getColumnIndexOrThrow("available")) == 1);
            song.setTrackId(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
            song.setItemId(cursor.getString(cursor.getColumnIndexOrThrow("item_id")));
            song.setDownloadable(cursor.getInt(cursor.getColumnIndexOrThrow("play_count")));
            song.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
            song.setFavoriteCount(cursor.getInt(cursor.getColumnIndexOrThrow("favorite_count")));
            // Every stored row is a favourite, so each Song read back is marked as one.
            song.setFavourite(true);
            songs.add(song);
        }
        // Closed once every row has been copied into Song objects.
        cursor.close();
        return songs;
    }
}
