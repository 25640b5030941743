/*
 * Static helpers that keep videos as rows of MyProvider's favorites table, grouped under names
 * held in its playlists table. addToPlaylist maps a video's SearchSettings fields to favorites
 * columns and fromCursor maps them back, with getName stored as track_id. Adding, moving,
 * removing, renaming a video and deleting a file broadcast ACTION_UPDATE_MAIN_FAVORITE so open
 * screens reload. Some of them also update MyApp's in-memory list. New rows get one more than the
 * current maximum position, so they go last.
 */
package melravel.xxvideo.player.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.settings.SearchSettings;

/**
 * Favorites and playlists in MyProvider's tables. A favorite row keeps a video's fields in the
 * columns that BaseMediaFragment.playTrackFromCursor reads; its playlist_name is null while it is
 * in no playlist.
 */
public class PlaylistDao {
    /** The spinner's all-favorites entry, which stands for no one playlist. */
    public static final String ALL_VIDEOS = "---xxvideo---";

    /**
     * Reverses addToPlaylist's mapping column by column, for example name from track_id and
     * description from stream, with enabled always true. The cursor must include every one of
     * these columns.
     */
    public static SearchSettings fromCursor(Cursor cursor) {
        SearchSettings video = new SearchSettings();
        video.setName(cursor.getString(cursor.getColumnIndex("track_id")));
        video.setEnabled(true);
        video.setLabel(cursor.getString(cursor.getColumnIndex("track_duration")));
        video.setDescription(cursor.getString(cursor.getColumnIndex("stream")));
        video.setFolder(cursor.getString(cursor.getColumnIndex("type")));
        video.setCategory(cursor.getString(cursor.getColumnIndex("artwork")));
        video.setPath(cursor.getString(cursor.getColumnIndex("track_name")));
        video.setBucket(cursor.getString(cursor.getColumnIndex("channel_id")));
        video.setAlbum(cursor.getString(cursor.getColumnIndex("channel_title")));
        video.setFilter(cursor.getString(cursor.getColumnIndex("publishedAt")));
        return video;
    }

    /**
     * Null, empty or ALL_VIDEOS all mean the whole favorites list.
     */
    private static boolean isAllVideos(String playlistName) {
        return TextUtils.isEmpty(playlistName) || ALL_VIDEOS.equals(playlistName);
    }

    private static void notifyFavorites(Context context) {
        context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
    }

    /**
     * For example, with position_video values 0, 1 and 4, MAX is 4 and the result is 5. With no
     * matching rows MAX is null and the result is 0.
     */
    private static int nextPosition(ContentResolver resolver, String column, String selection, String[] args) {
        Cursor cursor = resolver.query(MyProvider.FAVORITE_VIDEOS_URI, new String[] { "MAX(" + column + ")" },
                selection, args, null);
        int next = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) + 1 : 0;
        cursor.close();
        return next;
    }

    private static boolean isFavorite(ContentResolver resolver, String trackId) {
        Cursor cursor = resolver.query(MyProvider.FAVORITE_VIDEOS_URI, null, "track_id = ?", new String[] { trackId }, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** The playlist names in the order they were made. */
    public static String[] getPlaylists(Context context) {
        // Sorting by the AUTOINCREMENT _id yields creation order.
        Cursor cursor = context.getContentResolver().query(MyProvider.PLAYLISTS_URI, null, null, null, "_id");
        String[] names = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            // getPosition runs from 0 to count-1, matching the array's slots.
            names[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex("playlist_name"));
        }
        cursor.close();
        return names;
    }

    /** Adds the video at the end of the playlist and of all favorites; a new name makes the playlist. */
    public static void addToPlaylist(Context context, SearchSettings video, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        // The playlist row is made only when no row has this name yet.
        Cursor cursor = resolver.query(MyProvider.PLAYLISTS_URI, null, "playlist_name = ?", new String[] { playlistName }, null);
        if (cursor.getCount() == 0) {
            ContentValues playlist = new ContentValues();
            playlist.put("playlist_name", playlistName);
            resolver.insert(MyProvider.PLAYLISTS_URI, playlist);
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("track_id", video.getName());
        values.put("track_name", video.getPath());
        values.put("stream", video.getDescription());
        values.put("type", video.getFolder());
        values.put("artwork", video.getCategory());
        values.put("track_duration", video.getLabel());
        values.put("publishedAt", video.getFilter());
        values.put("channel_id", video.getBucket());
        values.put("channel_title", video.getAlbum());
        values.put("playlist_name", playlistName);
        // position_video counts across all favorites and position_playlist only within this
        // playlist, so the new row goes last in both orders.
        values.put("position_video", nextPosition(resolver, "position_video", null, null));
        values.put("position_playlist", nextPosition(resolver, "position_playlist", "playlist_name = ?", new String[] { playlistName }));
        resolver.insert(MyProvider.FAVORITE_VIDEOS_URI, values);
        // MyApp's in-memory list gets the video too, and removeFromPlaylist and deleteFile remove
        // it from there later.
        MyApp.getInstance().addVideo(video);
        notifyFavorites(context);
    }

    /** Moves a favorite out of its playlists into this one, or adds the video there. */
    public static void moveToPlaylist(Context context, SearchSettings video, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        // A video with no favorites row is simply added.
        if (!isFavorite(resolver, video.getName())) {
            addToPlaylist(context, video, playlistName);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("position_playlist", nextPosition(resolver, "position_playlist", "playlist_name = ?", new String[] { playlistName }));
        // Every row with this track_id gets the new name, so a video held in several playlists
        // ends up in this one only, with all its rows sharing one position.
        resolver.update(MyProvider.FAVORITE_VIDEOS_URI, values, "track_id = ?", new String[] { video.getName() });
        notifyFavorites(context);
    }

    /** Takes the video out of the playlist, or out of all favorites for the all-videos entry. */
    public static void removeFromPlaylist(Context context, SearchSettings video, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        // For the all-videos entry every row of the video is deleted, and otherwise only its rows
        // in that playlist.
        if (isAllVideos(playlistName)) {
            resolver.delete(MyProvider.FAVORITE_VIDEOS_URI, "track_id = ?", new String[] { video.getName() });
        } else {
            resolver.delete(MyProvider.FAVORITE_VIDEOS_URI, "track_id = ? AND playlist_name = ?",
                    new String[] { video.getName(), playlistName });
        }
        // MyApp's copy is dropped only once no favorites row of the video remains.
        if (!isFavorite(resolver, video.getName())) {
            MyApp.getInstance().removeVideo(video);
        }
        notifyFavorites(context);
    }

    /** Gives the video a new title in MediaStore and in its favorites rows. */
    public static void renameVideo(Context context, SearchSettings video, String playlistName, String newName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues title = new ContentValues();
        title.put(MediaStore.Video.Media.TITLE, newName);
        // The MediaStore row is matched by _ID, so getName must hold the video's MediaStore id,
        // the same value stored as track_id.
        resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, title, MediaStore.Video.Media._ID + " = ?",
                new String[] { video.getName() });
        ContentValues values = new ContentValues();
        values.put("track_name", newName);
        resolver.update(MyProvider.FAVORITE_VIDEOS_URI, values, "track_id = ?", new String[] { video.getName() });
        notifyFavorites(context);
    }

    /** Deletes the file and every row of it; false when the file could not be deleted. */
    public static boolean deleteFile(Context context, String id, String path) {
        File file = new File(path);
        // If delete returns false but the file is already gone, the call still counts as done, and
        // only a file that still exists fails.
        if (!file.delete() && file.exists()) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] args = { id };
        // The same id is matched as the MediaStore _ID and as track_id in both app tables.
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?", args);
        resolver.delete(MyProvider.FAVORITE_VIDEOS_URI, "track_id = ?", args);
        resolver.delete(MyProvider.LAST_VIEWED_URI, "track_id = ?", args);
        MyApp.getInstance().removeVideoById(id);
        notifyFavorites(context);
        return true;
    }

    /**
     * Renames the playlist in its favorites rows first, then in its playlists row. It returns
     * whether a playlists row changed and sends no broadcast.
     */
    public static boolean renamePlaylist(Context context, String oldName, String newName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = { oldName };
        resolver.update(MyProvider.FAVORITE_VIDEOS_URI, values, "playlist_name = ?", args);
        return resolver.update(MyProvider.PLAYLISTS_URI, values, "playlist_name = ?", args) > 0;
    }

    /** Deletes the playlist; its videos stay favorites, in no playlist. */
    public static boolean deletePlaylist(Context context, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Rows keep their video with playlist_name set to null, which is how a favorite in no
        // playlist is stored.
        values.putNull("playlist_name");
        String[] args = { playlistName };
        resolver.update(MyProvider.FAVORITE_VIDEOS_URI, values, "playlist_name = ?", args);
        return resolver.delete(MyProvider.PLAYLISTS_URI, "playlist_name = ?", args) > 0;
    }

    /** Deletes the playlist and its videos from the favorites. */
    public static boolean deletePlaylistWithItems(Context context, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = { playlistName };
        // MyApp's copies are removed first, read from the rows before those rows are deleted.
        Cursor cursor = resolver.query(MyProvider.FAVORITE_VIDEOS_URI, null, "playlist_name = ?", args, null);
        while (cursor.moveToNext()) {
            MyApp.getInstance().removeVideoById(cursor.getString(cursor.getColumnIndex("track_id")));
        }
        cursor.close();
        resolver.delete(MyProvider.FAVORITE_VIDEOS_URI, "playlist_name = ?", args);
        return resolver.delete(MyProvider.PLAYLISTS_URI, "playlist_name = ?", args) > 0;
    }

    /** Stores the favorites' new order: order holds their _ids, first to last. */
    public static void saveOrder(Context context, List<String> order, String playlistName) {
        // For example, order ["7", "3"] with a playlist name sets position_playlist of _id 7 to 0
        // and of _id 3 to 1. Null, empty or ALL_VIDEOS writes position_video instead.
        String column = isAllVideos(playlistName) ? "position_video" : "position_playlist";
        for (int i = 0; i < order.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(column, i);
            context.getContentResolver().update(MyProvider.FAVORITE_VIDEOS_URI, values, "_id = ?",
                    new String[] { order.get(i) });
        }
    }
}
