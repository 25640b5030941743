/*
 * Exercises PlaylistDao against MyProvider's favorites table through the ContentResolver. Each
 * test adds videos to named playlists, calls one DAO operation, and reads the rows back through
 * the column and titles helpers. position_video orders all favorites, while position_playlist
 * orders rows within one playlist. The tests also check the MyApp favorites cache, the update
 * broadcast, MediaStore rows, last-viewed rows, the setup service, and Prefs' duration and size
 * formats.
 */
package melravel.xxvideo.player.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melravel.xxvideo.player.StandIns;
import melravel.xxvideo.player.Videos;
import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.service.SetupService;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDaoTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /** The column's values in the favorites that the query finds. */
    private List<String> column(String column, String selection, String[] args, String order) {
        // A null projection returns every column, so any column name can be read.
        Cursor c = resolver.query(MyProvider.FAVORITE_VIDEOS_URI, null, selection, args, order);
        List<String> values = new ArrayList<>();
        // moveToNext starts before the first row, so every row is read, and an empty result gives
        // an empty list.
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        return values;
    }

    private List<String> titles(String selection, String[] args, String order) {
        return column("track_name", selection, args, order);
    }

    @Test
    public void addListReorderAndRemove() {
        SearchSettings sunset = Videos.get("Sunset");
        SearchSettings beach = Videos.get("Beach walk");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        PlaylistDao.addToPlaylist(app, beach, "Trip");
        // Two videos in the same playlist list that name once.
        assertEquals(Arrays.asList("Trip"), Arrays.asList(PlaylistDao.getPlaylists(app)));

        Cursor c = resolver.query(MyProvider.FAVORITE_VIDEOS_URI, null, null, null, "position_video");
        c.moveToFirst();
        // The first row in position_video order is Sunset, the first video added, and fromCursor
        // rebuilds it from that row.
        SearchSettings back = PlaylistDao.fromCursor(c);
        c.close();
        assertEquals(sunset, back);
        // Album, bucket, label, filter and folder are compared one by one, in addition to equals.
        assertEquals(Arrays.asList(sunset.getAlbum(), sunset.getBucket(), sunset.getLabel(), sunset.getFilter(), sunset.getFolder()),
                Arrays.asList(back.getAlbum(), back.getBucket(), back.getLabel(), back.getFilter(), back.getFolder()));
        assertTrue(MyApp.getInstance().containsVideo(beach));

        String[] trip = { "Trip" };
        List<String> order = column("_id", "playlist_name = ?", trip, "position_playlist");
        java.util.Collections.reverse(order);
        // The playlist's ids are saved in reverse, which swaps position_playlist. The next line
        // shows that position_video keeps the order the videos were added in.
        PlaylistDao.saveOrder(app, order, "Trip");
        assertEquals(Arrays.asList("Beach walk", "Sunset"), titles("playlist_name = ?", trip, "position_playlist"));
        assertEquals(Arrays.asList("Sunset", "Beach walk"), titles(null, null, "position_video"));

        PlaylistDao.removeFromPlaylist(app, sunset, "Trip");
        assertEquals(Arrays.asList("Beach walk"), titles(null, null, null));
        assertFalse(MyApp.getInstance().containsVideo(sunset));
        // The first broadcast sent after these calls is the favorites-update action.
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void allVideosMarkerActsOnEveryFavorite() {
        SearchSettings sunset = Videos.get("Sunset");
        SearchSettings beach = Videos.get("Beach walk");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        PlaylistDao.addToPlaylist(app, beach, "Home");
        List<String> order = column("_id", null, null, "position_video");
        java.util.Collections.reverse(order);
        // With ALL_VIDEOS, the new order covers favorites in both playlists and rewrites
        // position_video.
        PlaylistDao.saveOrder(app, order, PlaylistDao.ALL_VIDEOS);
        assertEquals(Arrays.asList("Beach walk", "Sunset"), titles(null, null, "position_video"));

        PlaylistDao.removeFromPlaylist(app, sunset, "Home");
        // Sunset is not in Home, so removing it from Home leaves both rows.
        assertEquals(2, titles(null, null, null).size());
        PlaylistDao.removeFromPlaylist(app, sunset, PlaylistDao.ALL_VIDEOS);
        PlaylistDao.removeFromPlaylist(app, beach, null);
        // ALL_VIDEOS and null both remove a favorite whatever its playlist.
        assertEquals(0, titles(null, null, null).size());
    }

    @Test
    public void moveTakesAFavoriteOutOfItsPlaylist() {
        SearchSettings sunset = Videos.get("Sunset");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        PlaylistDao.addToPlaylist(app, Videos.get("Birthday"), "Home");
        // The moved video goes after Birthday in Home's order, and Trip is left empty.
        PlaylistDao.moveToPlaylist(app, sunset, "Home");
        assertEquals(Arrays.asList("Birthday", "Sunset"), titles("playlist_name = ?", new String[] { "Home" }, "position_playlist"));
        assertEquals(0, titles("playlist_name = ?", new String[] { "Trip" }, null).size());
    }

    @Test
    public void deletePlaylistWithOrWithoutItsVideos() {
        SearchSettings sunset = Videos.get("Sunset");
        SearchSettings beach = Videos.get("Beach walk");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        PlaylistDao.addToPlaylist(app, beach, "Home");
        assertTrue(PlaylistDao.renamePlaylist(app, "Trip", "Holiday"));
        assertEquals(Arrays.asList("Sunset"), titles("playlist_name = ?", new String[] { "Holiday" }, null));

        assertTrue(PlaylistDao.deletePlaylist(app, "Holiday"));
        // Deleting only the playlist keeps its favorites and the cache entry.
        assertEquals(Arrays.asList("Sunset", "Beach walk"), titles(null, null, "position_video"));
        assertTrue(MyApp.getInstance().containsVideo(sunset));

        assertTrue(PlaylistDao.deletePlaylistWithItems(app, "Home"));
        assertEquals(Arrays.asList("Sunset"), titles(null, null, null));
        assertFalse(MyApp.getInstance().containsVideo(beach));
        // The Sunset row left by the deleted playlist is no longer listed as a playlist. Deleting
        // a name that no longer exists returns false.
        assertEquals(0, PlaylistDao.getPlaylists(app).length);
        assertFalse(PlaylistDao.deletePlaylist(app, "Home"));
    }

    @Test
    public void renameVideoChangesMediaStoreAndFavorites() {
        SearchSettings sunset = Videos.get("Sunset");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        PlaylistDao.renameVideo(app, sunset, "Trip", "Dusk");
        // The MediaStore row keeps its id under the new title, and the favorite's track_name
        // changes with it.
        assertEquals(sunset.getName(), Videos.get("Dusk").getName());
        assertEquals(Arrays.asList("Dusk"), titles(null, null, null));
    }

    @Test
    public void deleteFileRemovesItsRowsOrReportsFailure() throws Exception {
        SearchSettings sunset = Videos.get("Sunset");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        Prefs.saveVideo(app, sunset);
        assertTrue(PlaylistDao.deleteFile(app, sunset.getName(), sunset.getDescription()));
        assertFalse(new File(sunset.getDescription()).exists());
        // Three MediaStore rows become 2, and the video's favorite and last-viewed rows go with
        // the file.
        assertEquals(2, resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(0, titles(null, null, null).size());
        assertEquals(0, resolver.query(MyProvider.LAST_VIEWED_URI, null, null, null, null).getCount());

        // A folder that still holds a file cannot be deleted.
        SearchSettings beach = Videos.get("Beach walk");
        File dir = new File(beach.getDescription());
        dir.delete();
        dir.mkdirs();
        new File(dir, "inside").createNewFile();
        // A folder that still holds a file cannot be deleted, so deleteFile returns false and
        // leaves the MediaStore row.
        assertFalse(PlaylistDao.deleteFile(app, beach.getName(), beach.getDescription()));
        assertEquals(2, resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void lastWatchedKeepsOneRowPerVideoNewestFirst() throws Exception {
        SearchSettings sunset = Videos.get("Sunset");
        SearchSettings beach = Videos.get("Beach walk");
        Prefs.saveVideo(app, sunset);
        // The pauses give the three saves distinct date_added values.
        Thread.sleep(5);
        Prefs.saveVideo(app, beach);
        Thread.sleep(5);
        Prefs.saveVideo(app, sunset);
        Cursor c = resolver.query(MyProvider.LAST_VIEWED_URI, null, null, null, "date_added DESC");
        // Saving Sunset twice keeps one row for it, with the newest save first.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(sunset.getName(), c.getString(c.getColumnIndex("track_id")));
        c.close();
    }

    @Test
    public void setupServiceFillsTheFavoritesCache() {
        SearchSettings sunset = Videos.get("Sunset");
        PlaylistDao.addToPlaylist(app, sunset, "Trip");
        MyApp.getInstance().clearCache();
        Robolectric.buildService(SetupService.class).create().startCommand(0, 1);
        // The service fills the cleared cache asynchronously, so the test polls until Sunset is
        // back.
        assertTrue(StandIns.idleUntil(() -> MyApp.getInstance().containsVideo(sunset)));
    }

    @Test
    public void formats() {
        // Hours appear only from 3600 seconds on and are not zero-padded, so 36061 = 10 h, 1 min,
        // 1 s gives "10:01:01".
        assertEquals(Arrays.asList("0:00", "0:59", "59:59", "1:00:00", "10:01:01"),
                Arrays.asList(Prefs.formatDuration(0), Prefs.formatDuration(59), Prefs.formatDuration(3599),
                        Prefs.formatDuration(3600), Prefs.formatDuration(36061)));
        // Units step by 1024: 1536 / 1024 = 1.5 KB. 2L << 30 is shifted as a long because an int 2
        // << 30 overflows to a negative value.
        assertEquals(Arrays.asList("1023 B", "1.0 KB", "1.5 KB", "1.0 MB", "2.0 GB"),
                Arrays.asList(Prefs.formatFileSize(1023), Prefs.formatFileSize(1024), Prefs.formatFileSize(1536),
                        Prefs.formatFileSize(1 << 20), Prefs.formatFileSize(2L << 30)));
    }
}
