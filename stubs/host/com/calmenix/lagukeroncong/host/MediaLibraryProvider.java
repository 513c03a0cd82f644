// Stand-in for the device's media library (MediaStore authority "media"), serving rows from stubs/host/media.json.
package com.calmenix.lagukeroncong.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Loads each array of media.json ("media", "albums", "artists") into a table of an in-memory
 * database and answers content://media/external/audio/{media,albums,artists} from the table the
 * URI's last segment names. Register with Robolectric.setupContentProvider(MediaLibraryProvider.class, "media").
 */
public class MediaLibraryProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        try {
            String text = new String(Files.readAllBytes(new File("stubs/host/media.json").toPath()), StandardCharsets.UTF_8);
            JSONObject data = new JSONObject(text);
            Iterator<String> tables = data.keys();
            while (tables.hasNext()) {
                String table = tables.next();
                JSONArray rows = data.getJSONArray(table);
                StringBuilder columns = new StringBuilder();
                Iterator<String> keys = rows.getJSONObject(0).keys();
                while (keys.hasNext()) {
                    columns.append(columns.length() == 0 ? "" : ", ").append(keys.next());
                }
                db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    Iterator<String> names = row.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        Object value = row.get(name);
                        if (value instanceof Number) {
                            values.put(name, ((Number) value).longValue());
                        } else {
                            values.put(name, value.toString());
                        }
                    }
                    db.insert(table, null, values);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stubs/host/media.json", e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is the URI's last segment, so an item URI ending in an id names a table of
        // that id, whereas the real media provider answers it with that row.
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, where the real media provider adds the row and returns
        // its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
