/*
 * Covers search on the main screen and the settings screen. openSearch brings up the autocomplete
 * box through the main activity. Typed text, a picked suggestion or a voice result then narrows
 * the All Video list, and the list's titles are read back through MainScreenTest.titles. The
 * settings tests call each preference's change or click listener directly. They then check what
 * that listener affects: the grid column count after the main screen reopens, the static
 * BaseActivity flags, and the share and rate intents.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import melravel.xxvideo.player.app.SettingsActivity;
import melravel.xxvideo.player.player_video.VideoPlayerActivity_marwella;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {
    /**
     * setUp builds this activity fresh before each test, and the layout test replaces it with the
     * reopened one.
     */
    private MM_MainActivity_sion main;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
        main = Robolectric.buildActivity(MM_MainActivity_sion.class).setup().get();
    }

    private AutoCompleteTextView openSearch() {
        // Entry 4 is selected through the activity's own handler. Idling the main looper runs the
        // work it posted, and without that step the autocomplete view may not exist yet.
        main.onItemClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        return (AutoCompleteTextView) main.findViewById(R.id.autocomplete);
    }

    @Test
    public void typingSuggestsTitlesAndSearchListsMatches() {
        AutoCompleteTextView box = openSearch();
        box.setText("bi");
        // Of the three titles, only Birthday contains "bi" when case is ignored. Filtering is
        // asynchronous, so the test polls until the suggestion count settles at 1.
        assertTrue(StandIns.idleUntil(() -> box.getAdapter().getCount() == 1));
        // The suggestion listener gets no parent or view, only position 0, and that alone must
        // apply the search.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Birthday"), MainScreenTest.titles(main, 1));

        ((AbsListView) main.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // Row 0 of the narrowed list opens the player, so the grid now serves the filtered rows
        // and not the full list.
        assertEquals(VideoPlayerActivity_marwella.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        box.setText("");
        // An empty query confirmed with DONE brings back all 3 titles.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, MainScreenTest.titles(main, 3).size());
    }

    @Test
    public void voiceMatchesArePickedOrNothingFound() {
        openSearch();
        main.findViewById(R.id.voiceButton).performClick();
        Intent voice = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        assertEquals(main.getString(R.string.voice_search), voice.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("sunset", "sun"))));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView matches = (ListView) shadowOf(dialog).getView();
        assertEquals(2, matches.getCount());
        shadowOf(matches).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Sunset"), MainScreenTest.titles(main, 1));

        main.findViewById(R.id.voiceButton).performClick();
        // The search box is still open, so the voice button works again. An empty result list ends
        // with a toast instead of a dialog.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    private static Preference preference(SettingsActivity settings, String key) {
        // The settings screen hosts its preference fragment in the window's content container.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    private static void change(SettingsActivity settings, String key, Object value) {
        Preference preference = preference(settings, key);
        // Only the listener runs. The value is not written through the preference itself, so the
        // test checks just the listener's effects.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void layoutChangeReachesTheListsOnceSettingsClose() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        change(controller.get(), "layout", "2");
        // The value "2" for layout produces the summary "3 columns", and later a grid with 3
        // columns.
        assertEquals("3 columns", preference(controller.get(), "layout").getSummary());
        controller.pause().stop().destroy();
        // Closing settings starts the main activity again, and that intent is read only after
        // destroy.
        Intent reopen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MM_MainActivity_sion.class.getName(), reopen.getComponent().getClassName());
        main = Robolectric.buildActivity(MM_MainActivity_sion.class, reopen).setup().get();
        // The grid can appear after setup returns, so the test waits for it before reading the
        // column count.
        StandIns.idleUntil(() -> main.findViewById(R.id.grid) != null);
        assertEquals(3, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
    }

    @Test
    public void switchesSetTheFlagsTheScreensRead() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        change(settings, "sleep_mode_off", true);
        change(settings, "switch_to_next_video", false);
        change(settings, "portrait_mode_off", true);
        change(settings, "main_video_viewer", false);
        // The two *_off keys set to true turn keepScreenOn and lockPortrait on. The other two
        // switches turn their flags off.
        assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(BaseActivity.keepScreenOn,
                BaseActivity.switchToNextVideo, BaseActivity.lockPortrait, BaseActivity.mainVideoViewer));
        Activity folder = Robolectric.buildActivity(MM_CategoryActivity_sion.class,
                new Intent().putExtra("EXTRA_TRACK", (android.os.Parcelable) Videos.get("Sunset"))).setup().get();
        // lockPortrait is now true, so a folder screen opened with a track extra asks for portrait
        // orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, folder.getRequestedOrientation());
    }

    @Test
    public void shareAndRateOpenTheStoreLink() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference share = preference(settings, "share_app");
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Share starts a chooser, and the chooser wraps the send intent that carries the link as
        // its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = "https://market.android.com/details?id=melravel.xxvideo.player";
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        Preference rate = preference(settings, "rate_app");
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        // Rate starts an intent whose data is the same link that share sends.
        assertEquals(link, shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
