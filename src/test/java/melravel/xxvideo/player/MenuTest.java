/*
 * Robolectric tests of MM_MenuActivity_sion, the per-video menu started from a row's menu button
 * in the inherited all-videos list. menu() builds that activity from the intent the tap started,
 * and next() does the same for whatever the menu starts in turn. Each screen in a chain is
 * therefore built by hand, and results are passed back with receiveResult. In this list, position
 * 0 is Beach walk, 1 is Birthday and 2 is Sunset. Checks read back the favorites table,
 * PlaylistDao, MyApp's cache, MediaStore rows, files on disk and toasts.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.db.PlaylistDao;
import melravel.xxvideo.player.settings.SearchSettings;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends OnAllVideoList {

    /** Taps the menu button of the row and opens the menu. */
    private MM_MenuActivity_sion menu(int position) {
        // getView builds a fresh row for the position, so the click reaches that row's menuButton
        // without the list being laid out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.menuButton).performClick();
        // The started intent carries EXTRA_TRACK, which track() later reads back from the built
        // menu.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MM_MenuActivity_sion.class, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static SearchSettings track(MM_MenuActivity_sion menu) {
        return menu.getIntent().getParcelableExtra("EXTRA_TRACK");
    }

    private static int favoriteIcon(MM_MenuActivity_sion menu) {
        // Gives the resource id the icon was loaded from: menu_favorite for a video that is not a
        // favorite, menu_favorite_hover for one that is.
        return shadowOf(((ImageView) menu.findViewById(R.id.imgfavourite)).getDrawable()).getCreatedFromResId();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String title(String id) {
        // Looks the video up by MediaStore _id. A missing row yields null, which the delete test
        // relies on.
        Cursor c = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id = ?", new String[] { id }, null);
        String title = c.moveToFirst() ? c.getString(c.getColumnIndex("title")) : null;
        c.close();
        return title;
    }

    @Test
    public void favoriteGoesIntoANewPlaylistAndShowsAsFavorite() {
        MM_MenuActivity_sion menu = menu(1);
        // Birthday starts out as not a favorite.
        assertEquals(R.drawable.menu_favorite, favoriteIcon(menu));
        menu.findViewById(R.id.linfavourite).performClick();
        MMMoveToPlaylistActivity picker = next(menu, MMMoveToPlaylistActivity.class);
        // Row 0 of the picker starts MMMakePlaylistActivity to create a new playlist.
        shadowOf((ListView) picker.findViewById(R.id.list)).performItemClick(0);
        Intent request = shadowOf(picker).getNextStartedActivity();
        MMMakePlaylistActivity make = Robolectric.buildActivity(MMMakePlaylistActivity.class, request).setup().get();
        // An empty name is refused with a toast, and the screen stays open.
        make.findViewById(R.id.create).performClick();
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());
        ((EditText) make.findViewById(R.id.playlist)).setText("Trip");
        make.findViewById(R.id.create).performClick();
        // The two activities were built separately, so make's result is handed to picker by hand,
        // after which picker finishes.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, shadowOf(make).getResultIntent());
        assertTrue(picker.isFinishing());

        // The new playlist is stored, and a freshly built menu for Birthday shows the favorite
        // icon while MyApp's cache holds the track.
        assertEquals("Trip", PlaylistDao.getPlaylists(main)[0]);
        assertEquals(R.drawable.menu_favorite_hover, favoriteIcon(menu(1)));
        assertTrue(MyApp.getInstance().containsVideo(track(menu)));
    }

    @Test
    public void favoriteIsRemovedFromItsPlaylist() {
        // Puts Birthday in Trip first. menu(1) is built here only to read its track.
        PlaylistDao.addToPlaylist(main, track(menu(1)), "Trip");
        // EXTRA_IS_FAVORITE and EXTRA_PLAYLIST_NAME open the menu as the favorites screen would,
        // so the favourite row removes the video instead of adding it.
        Intent intent = new Intent(main, MM_MenuActivity_sion.class).putExtra("EXTRA_TRACK", (android.os.Parcelable) track(menu(1)))
                .putExtra("EXTRA_IS_FAVORITE", true).putExtra("EXTRA_PLAYLIST_NAME", "Trip");
        MM_MenuActivity_sion menu = Robolectric.buildActivity(MM_MenuActivity_sion.class, intent).setup().get();
        menu.findViewById(R.id.linfavourite).performClick();
        // The confirmation names the video by its source path.
        assertEquals("Remove from favorites: " + track(menu).getSourcePath() + " ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Removal completes later, so the cache is polled. The favorites table then has no rows,
        // since Birthday was its only entry.
        assertTrue(StandIns.idleUntil(() -> !MyApp.getInstance().containsVideo(track(menu))));
        assertEquals(0, main.getContentResolver().query(MyProvider.FAVORITE_VIDEOS_URI, null, null, null, null).getCount());
    }

    @Test
    public void transferMovesTheVideoToTheChosenPlaylist() {
        MM_MenuActivity_sion menu = menu(0);
        // Beach walk goes into Trip and Sunset into Home, so Home holding two rows afterwards
        // proves the move.
        PlaylistDao.addToPlaylist(main, track(menu), "Trip");
        PlaylistDao.addToPlaylist(main, track(menu(2)), "Home");
        menu.findViewById(R.id.lintransfer).performClick();
        Intent request = shadowOf(menu).getNextStartedActivity();
        MMMoveToOtherPlaylistActivity other = Robolectric.buildActivity(MMMoveToOtherPlaylistActivity.class, request).setup().get();
        // Takes the third row of the other-playlist list. The Home count below shows where the
        // video went.
        shadowOf((ListView) other.findViewById(R.id.list)).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // The result is handed back by hand, and the menu closes once the move is reported OK.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
        Cursor c = main.getContentResolver().query(MyProvider.FAVORITE_VIDEOS_URI, null, "playlist_name = ?", new String[] { "Home" }, null);
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void folderOpensTheVideosFolder() {
        MM_MenuActivity_sion menu = menu(1);
        // The folder action opens the video's own folder, and Birthday is alone in Camera.
        menu.findViewById(R.id.lingallery).performClick();
        MM_CategoryActivity_sion folder = next(menu, MM_CategoryActivity_sion.class);
        assertEquals(java.util.Arrays.asList("Birthday"), MainScreenTest.titles(folder, 1));
    }

    @Test
    public void infoShowsTheFile() {
        MM_MenuActivity_sion menu = menu(2);
        menu.findViewById(R.id.lininfo).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sunset", dialog.getTitle().toString());
        String info = dialog.getMessage().toString();
        // 3.0 KB matches the one-decimal format of Prefs.formatFileSize: for example, 3072 bytes /
        // 1024 = 3.0 with unit K. The description holds the full file path. The message is passed
        // to assertTrue so it is printed on failure.
        assertTrue(info, info.contains("Size: 3.0 KB") && info.contains("Full path: " + track(menu).getDescription()));
    }

    @Test
    public void shareOffersTheFileOrSaysItCannot() {
        menu(0).findViewById(R.id.linshare).performClick();
        assertEquals("Cannot share this video", ShadowToast.getTextOfLatestToast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("video/*");
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Share";
        // One registered handler makes the send intent resolvable. The menu then wraps it in a
        // chooser whose EXTRA_STREAM ends with the file path.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, sharer);
        MM_MenuActivity_sion menu = menu(0);
        menu.findViewById(R.id.linshare).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(track(menu).getDescription()));
    }

    @Test
    public void renameRefusesABlankName() {
        MM_MenuActivity_sion menu = menu(2);
        String id = track(menu).getName();
        menu.findViewById(R.id.linrename).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.findViewById(R.id.titleEdit);
        // The dialog opens holding the current title.
        assertEquals("Sunset", name.getText().toString());
        // A name of only spaces must be refused as empty.
        name.setText("   ");
        ok(dialog);
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.linrename).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Dusk");
        ok(dialog);
        // The new title reaches MediaStore later, so the row is polled by its id.
        assertTrue(StandIns.idleUntil(() -> "Dusk".equals(title(id))));
    }

    @Test
    public void deleteRemovesTheFileOrSaysItCannot() throws Exception {
        MM_MenuActivity_sion menu = menu(0);
        // Beach walk's file is replaced by a directory with a file inside, so File.delete cannot
        // remove it.
        File beach = new File(track(menu).getDescription());
        beach.delete();
        beach.mkdirs();
        new File(beach, "inside").createNewFile();
        menu.findViewById(R.id.lindelete).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Cannot delete the file", ShadowToast.getTextOfLatestToast());
        // After a failed delete the menu stays open.
        assertFalse(menu.isFinishing());

        menu = menu(1);
        menu.findViewById(R.id.lindelete).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Birthday's file is gone from disk and from MediaStore, and the menu closes.
        assertTrue(menu.isFinishing());
        assertFalse(new File(track(menu).getDescription()).exists());
        assertEquals(null, title(track(menu).getName()));
    }
}
