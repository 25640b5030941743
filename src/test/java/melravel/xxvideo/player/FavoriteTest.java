/*
 * Robolectric tests for the favorites screen of MM_MainActivity_sion, driven through its playlist
 * spinner, grid, toolbar buttons and confirmation dialogs. setUp leaves three favorites in two
 * playlists, so each test starts from All favorites, Trip (Sunset, Beach walk) and Home
 * (Birthday). The helpers idle the main looper after every tap or selection, so loaders, dialog
 * handlers and toasts finish before the asserts read the spinner and grid. Where a result arrives
 * later, StandIns.idleUntil polls a condition instead.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.db.PlaylistDao;
import melravel.xxvideo.player.player_video.VideoPlayerActivity_marwella;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private MM_MainActivity_sion main;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
        main = Robolectric.buildActivity(MM_MainActivity_sion.class).setup().get();
        // Insertion order fixes the orders asserted below: the spinner lists Trip before Home, and
        // All favorites lists Sunset, Birthday, Beach walk.
        PlaylistDao.addToPlaylist(main, Videos.get("Sunset"), "Trip");
        PlaylistDao.addToPlaylist(main, Videos.get("Birthday"), "Home");
        PlaylistDao.addToPlaylist(main, Videos.get("Beach walk"), "Trip");
    }

    private void openFavorites() {
        // Drawer position 3 is the favorites screen, matching the row table in MainScreenTest.
        main.onItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Spinner spinner() {
        return (Spinner) main.findViewById(R.id.spinnerPlaylist);
    }

    private List<String> spinnerEntries() {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner().getCount(); i++) {
            entries.add((String) spinner().getItemAtPosition(i));
        }
        return entries;
    }

    private void select(int position) {
        spinner().setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads each row's track_name straight from the grid's cursor, so the result is what the
     * adapter holds, in display order.
     */
    private List<String> shown() {
        AbsListView grid = (AbsListView) main.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor c = (Cursor) grid.getItemAtPosition(i);
            titles.add(c.getString(c.getColumnIndex("track_name")));
        }
        return titles;
    }

    /**
     * Clicks OK and drains the main looper, so the dialog's handler and any toast it raises are
     * done before the caller asserts.
     */
    private static AlertDialog ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void playlistsListTheirVideosAndPlay() {
        openFavorites();
        assertEquals(Arrays.asList("All favorites", "Trip", "Home"), spinnerEntries());
        assertEquals(Arrays.asList("Sunset", "Birthday", "Beach walk"), shown());
        // Rename stays hidden while All favorites, position 0, is selected.
        assertEquals(View.GONE, main.findViewById(R.id.favoriteRename).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fl_adplaceholder)).getChildCount());
        // Choosing Trip narrows the grid to its two videos and shows the delete button.
        select(1);
        assertEquals(Arrays.asList("Sunset", "Beach walk"), shown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.favoriteDelete).getVisibility());

        ((AbsListView) main.findViewById(R.id.grid)).performItemClick(null, 1, 0);
        // Tapping grid position 1 under Trip (Beach walk) starts the player with the playlist's
        // videos and an index into them, and stores one last-viewed row.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_marwella.class.getName(), play.getComponent().getClassName());
        ArrayList<SearchSettings> videos = play.getParcelableArrayListExtra("EXTRA_VIDEOS");
        // The -1 default makes a missing EXTRA_POSITION fail through get(-1) rather than pass by
        // accident.
        assertEquals(Videos.get("Beach walk"), videos.get(play.getIntExtra("EXTRA_POSITION", -1)));
        assertEquals(1, main.getContentResolver().query(MyProvider.LAST_VIEWED_URI, null, null, null, null).getCount());
    }

    @Test
    public void renamePlaylistRefusesSameOrEmptyName() {
        openFavorites();
        select(1);
        main.findViewById(R.id.favoriteRename).performClick();
        // OK on the untouched, prefilled dialog changes nothing and only raises a toast.
        AlertDialog dialog = ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Nothing to update", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.favoriteRename).performClick();
        // A single space is expected to count as empty, so the name is checked after trimming.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText(" ");
        ok(dialog);
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.favoriteRename).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Holiday");
        ok(dialog);
        // The rename lands asynchronously, so the spinner is polled until Holiday appears.
        // Selecting position 1 again then shows the videos moved with the renamed playlist.
        assertTrue(StandIns.idleUntil(() -> spinnerEntries().contains("Holiday")));
        select(1);
        assertEquals(Arrays.asList("Sunset", "Beach walk"), shown());
    }

    @Test
    public void deletePlaylistWithOrWithoutItsVideos() {
        openFavorites();
        select(1);
        main.findViewById(R.id.favoriteDelete).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Deleting Trip with the checkbox clear removes only the playlist. The spinner shrinks to
        // All favorites and Home, selection falls back to 0, and all three videos remain
        // favorites.
        assertTrue(StandIns.idleUntil(() -> spinnerEntries().equals(Arrays.asList("All favorites", "Home"))));
        assertEquals(0, spinner().getSelectedItemPosition());
        assertEquals(Arrays.asList("Sunset", "Birthday", "Beach walk"), shown());

        // Position 1 is now Home. With checkboxIsRemoveItems ticked, Birthday leaves the favorites
        // as well.
        select(1);
        main.findViewById(R.id.favoriteDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        ok(dialog);
        // Size 1 means only All favorites is left, and it shows just Sunset and Beach walk.
        assertTrue(StandIns.idleUntil(() -> spinnerEntries().size() == 1));
        assertEquals(Arrays.asList("Sunset", "Beach walk"), shown());
    }

    @Test
    public void dragOrderIsSavedAndShown() {
        openFavorites();
        main.findViewById(R.id.favoriteDrag).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DragSortListView drag = (DragSortListView) dialog.findViewById(R.id.grid);
        assertEquals(3, drag.getCount());
        // Moving item 0 (Sunset) to index 2 shifts the others up: Sunset, Birthday, Beach walk
        // becomes Birthday, Beach walk, Sunset. OK then saves that order for the grid.
        drag.moveItem(0, 2);
        ok(dialog);
        assertEquals(Arrays.asList("Birthday", "Beach walk", "Sunset"), shown());
    }

    @Test
    public void savedPositionPastTheEndFallsBackToAllFavorites() {
        // A saved index within range is restored: 2 is Home, which holds only Birthday.
        Prefs.saveInt(main, "SPINNER_POSITION_FAVORITE", 2);
        openFavorites();
        assertEquals(2, spinner().getSelectedItemPosition());
        assertEquals(Arrays.asList("Birthday"), shown());
        // Index 3 has no entry among the three, so the screen falls back to All favorites at 0
        // instead of failing.
        Prefs.saveInt(main, "SPINNER_POSITION_FAVORITE", 3);
        openFavorites();
        assertEquals(0, spinner().getSelectedItemPosition());
    }
}
