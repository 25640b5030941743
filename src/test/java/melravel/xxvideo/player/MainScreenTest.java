/*
 * Robolectric tests of MM_MainActivity_sion's drawer navigation, sort modes, layout and window
 * settings, plus the folder screen MM_CategoryActivity_sion. Each test builds the activity with
 * open() after StandIns.setUp(), then drives the drawer, spinners or back key. titles() waits for
 * the list's loader, then reads the title column of each cursor row. The videos are Sunset,
 * Birthday and Beach walk, with Birthday alone in Camera and the other two in Movies.
 * LastViewedCursors wraps MyProvider so one test can check that last-viewed cursors get closed.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melravel.xxvideo.player.app.SettingsActivity;
import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.fragment.CategoriesFragment;
import melravel.xxvideo.player.fragment.FavoriteFragment;
import melravel.xxvideo.player.fragment.MainCategoriesFragment;
import melravel.xxvideo.player.fragment.SearchFragment;
import melravel.xxvideo.player.fragment.VideoListFragment;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MM_MainActivity_sion main;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
    }

    private void open() {
        main = Robolectric.buildActivity(MM_MainActivity_sion.class).setup().get();
        // Tests read R.id.grid right after open(), so this waits until that view exists.
        StandIns.idleUntil(() -> main.findViewById(R.id.grid) != null);
    }

    /** Taps a drawer row as the user does. */
    private void drawerRow(int position) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.fragment_drawer);
        // A RecyclerView builds no child rows before it is measured and laid out, so without these
        // two calls getChildAt would return null.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 300, 1000);
        drawer.getChildAt(position).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /** The titles that the shown list holds, top to bottom, once its loader has delivered them. */
    static List<String> titles(android.app.Activity activity, int expected) {
        // Loaders deliver on later looper turns, so the count is polled until it equals expected.
        // An expected count of 0 still waits for an adapter to be set.
        StandIns.idleUntil(() -> {
            AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
            return list != null && list.getAdapter() != null && list.getCount() == expected;
        });
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Cursor c = (Cursor) list.getItemAtPosition(i);
            titles.add(c.getString(c.getColumnIndex("title")));
        }
        return titles;
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        open();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_actionbar);
        Class<?>[] screens = { MainCategoriesFragment.class, CategoriesFragment.class, VideoListFragment.class,
                FavoriteFragment.class, SearchFragment.class };
        String[] names = { "All Video", "Folder", "Last Watched", "Favorite", "Search" };
        // Rows 0 to 4 each put a fragment into R.id.container and set the toolbar title; the two
        // arrays pair up by index.
        for (int row = 0; row < screens.length; row++) {
            drawerRow(row);
            assertEquals(screens[row], shown().getClass());
            assertEquals(names[row], toolbar.getTitle());
        }
        // Row 5 starts SettingsActivity instead of showing a fragment, yet its position is still
        // saved under PREF_LAST_OPSEN_PAGE.
        drawerRow(5);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, Prefs.getInt(main, "PREF_LAST_OPSEN_PAGE", 0));
    }

    @Test
    public void sortModesOrderTheVideos() {
        open();
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        // The eight modes come in ascending/descending pairs by title, date, duration and size.
        // For date, the descending mode comes first, at 2.
        assertEquals(8, spinner.getCount());
        List<List<String>> orders = new ArrayList<>();
        for (int mode = 0; mode < 8; mode++) {
            spinner.setSelection(mode);
            shadowOf(main.getMainLooper()).idle();
            // Every mode re-sorts the same three videos, so each read waits for exactly 3 rows.
            orders.add(titles(main, 3));
        }
        // Title, date and size give the same order for these videos, while duration differs. For
        // example, mode 5 must give Beach walk, Sunset, Birthday.
        List<String> byTitle = Arrays.asList("Beach walk", "Birthday", "Sunset");
        List<String> byDate = Arrays.asList("Beach walk", "Birthday", "Sunset");
        List<String> byDuration = Arrays.asList("Birthday", "Sunset", "Beach walk");
        List<String> bySize = Arrays.asList("Beach walk", "Birthday", "Sunset");
        assertEquals(byTitle, orders.get(0));
        assertEquals(reversed(byTitle), orders.get(1));
        assertEquals(reversed(byDate), orders.get(2));
        assertEquals(byDate, orders.get(3));
        assertEquals(byDuration, orders.get(4));
        assertEquals(reversed(byDuration), orders.get(5));
        assertEquals(bySize, orders.get(6));
        assertEquals(reversed(bySize), orders.get(7));
    }

    /**
     * Collections.reverse works in place, so it runs on a copy to keep the expected list intact
     * for later asserts.
     */
    private static List<String> reversed(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    @Test
    public void layoutSettingPicksListOrGrid() {
        open();
        assertTrue(main.findViewById(R.id.grid) instanceof ListView);
        // The value is picked up when the screen is built, so a second open() follows. A value of
        // 2 yields a three-column grid.
        BaseActivity.gridMode = 2;
        open();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertEquals(3, grid.getNumColumns());
    }

    @Test
    public void foldersListAllOrOneFolderAndKeepTheChosenOneWhenAFolderIsAdded() throws Exception {
        open();
        drawerRow(1);
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        // The folder names arrive from a loader. Three entries are All plus two folders.
        StandIns.idleUntil(() -> spinner.getCount() == 3);
        List<String> folders = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            folders.add((String) spinner.getItemAtPosition(i));
        }
        assertEquals("All", folders.get(0));
        assertEquals(3, titles(main, 3).size());
        // Selecting by name keeps the test independent of the order of the folders.
        spinner.setSelection(folders.indexOf("Camera"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(Arrays.asList("Birthday"), titles(main, 1));

        // A video in the new folder Clips makes four entries. Reopening row 1 must still select
        // Camera by name, whatever index it has now.
        StandIns.addVideo("Clips", "Trailer", 30_000, 1_700_000_400L, 512);
        drawerRow(1);
        Spinner again = (Spinner) main.findViewById(R.id.spinner);
        StandIns.idleUntil(() -> again.getCount() == 4);
        assertEquals("Camera", again.getSelectedItem());
        assertEquals(Arrays.asList("Birthday"), titles(main, 1));
    }

    @Test
    public void backClosesAnOpenDrawerOnly() {
        open();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        // Passing false opens the drawer without animation, so it counts as open at once.
        drawer.openDrawer(main.findViewById(R.id.fragment_drawer), false);
        // The first back press must close the drawer rather than finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Robolectric draws no frames, so the closing slide is finished by hand.
        drawer.closeDrawer(main.findViewById(R.id.fragment_drawer), false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lastWatchedListsPlayedVideosOnly() {
        // opened is static, so it is emptied before this test records any cursors.
        LastViewedCursors.opened.clear();
        // Registers LastViewedCursors under the app's provider authority, so the screen's queries
        // go through it.
        Robolectric.setupContentProvider(LastViewedCursors.class, "melravel.xxvideo.player.provider");
        open();
        drawerRow(2);
        assertEquals(0, titles(main, 0).size());
        // At least one last-viewed query must have run, and every cursor it returned must be
        // closed once the empty list is shown.
        assertTrue(LastViewedCursors.opened.size() > 0);
        for (Cursor cursor : LastViewedCursors.opened) {
            assertTrue(cursor.isClosed());
        }

        SearchSettings played = new SearchSettings();
        // Saving id 3 makes Birthday the only last-watched row, so the list then holds exactly it.
        played.setName("3");
        Prefs.saveVideo(main, played);
        drawerRow(2);
        assertEquals(Arrays.asList("Birthday"), titles(main, 1));
    }

    /** The app's provider, keeping each last-viewed cursor it hands out. */
    public static class LastViewedCursors extends MyProvider {
        static List<Cursor> opened = new ArrayList<>();

        @Override
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Delegates to MyProvider and records only cursors for LAST_VIEWED_URI, returning
            // every cursor unchanged.
            Cursor cursor = super.query(uri, projection, selection, args, order);
            if (uri.equals(MyProvider.LAST_VIEWED_URI)) {
                opened.add(cursor);
            }
            return cursor;
        }
    }

    @Test
    public void folderScreenListsThatFolder() {
        SearchSettings folder = new SearchSettings();
        folder.setName("Movies");
        // The folder is named through setName. The Parcelable cast selects that overload of
        // putExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MM_CategoryActivity_sion.class)
                .putExtra("EXTRA_TRACK", (android.os.Parcelable) folder);
        MM_CategoryActivity_sion activity = Robolectric.buildActivity(MM_CategoryActivity_sion.class, intent).setup().get();
        // Movies lists Sunset before Beach walk.
        assertEquals(Arrays.asList("Sunset", "Beach walk"), titles(activity, 2));
    }

    @Test
    public void keepScreenOnSettingReachesTheMainScreen() {
        // Set before open() because the window flag is applied while the screen is built.
        BaseActivity.keepScreenOn = true;
        open();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
