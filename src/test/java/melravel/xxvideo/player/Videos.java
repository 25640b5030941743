/*
 * Looks up one MediaStore video row by exact title and copies its columns into a SearchSettings,
 * with fixed label, filter and folder values so every field has a value to compare.
 */
package melravel.xxvideo.player;

import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import melravel.xxvideo.player.settings.SearchSettings;

/** A stand-in video as the lists hand it to the menu: id as name, title as path, file as description. */
public class Videos {
    public static SearchSettings get(String title) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "title = ?", new String[] { title }, null);
        // The result of moveToFirst is not checked, so an unknown title makes the getString calls
        // throw.
        c.moveToFirst();
        SearchSettings video = new SearchSettings();
        video.setName(c.getString(c.getColumnIndex("_id")));
        video.setPath(title);
        video.setDescription(c.getString(c.getColumnIndex("_data")));
        video.setAlbum(c.getString(c.getColumnIndex("bucket_display_name")));
        video.setBucket(c.getString(c.getColumnIndex("bucket_id")));
        // These three values are fixed and do not come from the row.
        video.setLabel("1:35");
        video.setFilter("14 Nov 2023");
        video.setFolder("xxvideo");
        c.close();
        return video;
    }
}
