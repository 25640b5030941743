/*
 * A ContentProvider over one SQLite database with three tables, created together on first open.
 * Every call maps the uri's last path segment to a table through table(), which rejects any other
 * segment, and passes selection and values straight to SQLite. Each write notifies observers of
 * the uri it was given, and query registers its cursor on that uri. Cursors opened on a table's
 * uri therefore hear about changes made through the same uri.
 */
package melravel.xxvideo.player.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own database: playlists, favorite videos and the last viewed videos, one table each.
 * The last path segment of a uri names its table.
 */
public class MyProvider extends ContentProvider {
    public static final String AUTHORITY = "melravel.xxvideo.player.provider";
    public static final Uri PLAYLISTS_URI = Uri.parse("content://" + AUTHORITY + "/playlists");
    public static final Uri FAVORITE_VIDEOS_URI = Uri.parse("content://" + AUTHORITY + "/favorites");
    public static final Uri LAST_VIEWED_URI = Uri.parse("content://" + AUTHORITY + "/last_viewed");

    private SQLiteOpenHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "xxvideo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // playlist_name is UNIQUE, so with the CONFLICT_REPLACE insert below, inserting an
            // existing name replaces that row with a new _id instead of failing.
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT UNIQUE)");
            // No column here is unique, so a video can have several rows. position_video orders
            // all favorites, and position_playlist orders the rows within one playlist.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, track_name TEXT,"
                    + " stream TEXT, type TEXT, artwork TEXT, track_duration TEXT, publishedAt TEXT, channel_id TEXT,"
                    + " channel_title TEXT, playlist_name TEXT, position_video INTEGER, position_playlist INTEGER)");
            // track_id is UNIQUE, so inserting a viewed video again replaces its row and keeps one
            // row per video.
            db.execSQL("CREATE TABLE last_viewed (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT UNIQUE, date_added INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"playlists".equals(table) && !"favorites".equals(table) && !"last_viewed".equals(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertWithOnConflict returns -1 when the insert fails, and the returned uri then ends in
        // /-1.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
