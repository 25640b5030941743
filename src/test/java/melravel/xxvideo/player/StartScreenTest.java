/*
 * Checks the start screen as the launcher opens it. It covers the tap-through to the main screen,
 * the top-apps grid and the ad container that the app service fills, and the permission request.
 * It also covers the first-launch report and launch counter, the privacy page, and the back
 * button's exit screen with its more-apps list. The tests give StandIns.setUp a JSON file, stop
 * the service, or grant one permission to reach the failure, short-list and permission cases. Most
 * checks wait through StandIns.idleUntil or StandIns.finishTasks, because the screen loads its
 * lists asynchronously.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
    }

    private HTapToStartActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's own launcher intent is used, so the activity receives the same intent a
        // home-screen launch would give it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(HTapToStartActivity.class, launcher).setup().get();
    }

    private static RecyclerView grid(final HTapToStartActivity start) {
        // The grid appears only after loading. If it never appears, the wait times out and this
        // returns null.
        StandIns.idleUntil(() -> start.findViewById(R.id.ad_recycle_view) != null);
        return (RecyclerView) start.findViewById(R.id.ad_recycle_view);
    }

    @Test
    public void tapToStartOpensTheMainScreenListingTheVideos() {
        HTapToStartActivity start = launch();
        start.findViewById(R.id.btnTapToStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MM_MainActivity_sion.class.getName(), next.getComponent().getClassName());

        MM_MainActivity_sion main = Robolectric.buildActivity(MM_MainActivity_sion.class, next).setup().get();
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        // The main list fills asynchronously, so the test polls for all 3 rows before reading row
        // 0, which is Beach walk in title order.
        assertTrue(StandIns.idleUntil(() -> list.getCount() == 3));
        assertEquals("Beach walk", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void topAppsGridShowsTheServiceAppsAndOpensTheirStorePage() {
        HTapToStartActivity start = launch();
        RecyclerView grid = grid(start);
        // The grid holds 12 entries, while the full more-apps list reaches 14.
        assertEquals(12, grid.getAdapter().getItemCount());
        StandIns.idleUntil(() -> HTapToStartActivity.AppItem.getMoreApps().size() == 14);
        StandIns.finishTasks();
        // After pending tasks finish, the ad container has exactly one child.
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.adView)).getChildCount());
        grid.measure(0, 0);
        // A RecyclerView creates child views only once it has been measured and laid out, and
        // without this getChildAt returns null.
        grid.layout(0, 0, 320, 1000);
        assertEquals("Video Editor", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Clicking the second entry opens that app's store page through a view intent built from
        // its package name.
        assertEquals("market://details?id=com.example.musicplayer", store.getDataString());
    }

    @Test
    public void missingPermissionIsAskedForEvenWithTheOtherGranted() {
        // Only one of the needed permissions is granted, and launching must still request the
        // missing one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HTapToStartActivity start = launch();
        assertNotNull(shadowOf(start).getLastRequestedPermission());
    }

    @Test
    public void firstLaunchIsReportedOnceAndEveryLaunchCounted() {
        launch();
        launch();
        StandIns.finishTasks();
        assertEquals(1, StandIns.adService.getDownloadCount());
        // Two launches send one download report and store a launch count of 2 in the package-named
        // preferences.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("melravel.xxvideo.player",
                Context.MODE_PRIVATE).getInt(LaunchHelper.LAUNCH_COUNT_KEY, 0));
    }

    @Test
    public void privacyTextOpensThePolicyPage() {
        HTapToStartActivity start = launch();
        // The test waits until the grid exists before tapping the privacy text.
        grid(start);
        start.findViewById(R.id.txt_start_privacy).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        HPrivacy_Policy_activity policy = Robolectric.buildActivity(HPrivacy_Policy_activity.class, next).setup().get();
        // The policy screen's WebView is the first child of its content container, and it loads
        // AppConfig.privacyPolicyUrl.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backShowsMoreAppsAndExitClosesTheStartScreen() {
        ActivityController<HTapToStartActivity> controller = Robolectric.buildActivity(HTapToStartActivity.class).setup();
        HTapToStartActivity start = controller.get();
        // The test waits until all 14 more apps have arrived, so the exit screen lists them all.
        StandIns.idleUntil(() -> HTapToStartActivity.AppItem.getMoreApps().size() == 14);
        // Back does not close the start screen. It starts the exit screen instead.
        start.onBackPressed();
        Intent next = shadowOf(start).getNextStartedActivity();
        HAdViewExitActivity exit = Robolectric.buildActivity(HAdViewExitActivity.class, next).setup().get();
        ListView list = (ListView) exit.findViewById(R.id.list);
        assertEquals(14, list.getCount());
        shadowOf(list).performItemClick(13);
        // Position 13 is the last of the 14 entries, and it opens its own store page.
        assertEquals("market://details?id=com.example.translator", shadowOf(exit).getNextStartedActivity().getDataString());

        assertFalse(start.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        // Exit finishes its own screen and also the start screen, which may close only after
        // queued work runs, so the test polls for it.
        StandIns.idleUntil(() -> start.isFinishing());
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void noGridWhenTheServiceFailsOrAnswersNoSuccess() throws Exception {
        File noSuccess = File.createTempFile("ads", ".json");
        // A reply with success 0 must leave the ad container empty.
        Files.write(noSuccess.toPath(), "{\"success\":0}".getBytes());
        StandIns.setUp(noSuccess);
        HTapToStartActivity start = launch();
        StandIns.finishTasks();
        // Two rounds of pending tasks run, so any follow-up work from the first reply also
        // finishes before the check.
        StandIns.finishTasks();
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.adView)).getChildCount());

        // With the service stopped, the fetch fails, and the ad container must still stay empty.
        StandIns.adService.stop();
        HTapToStartActivity offline = launch();
        StandIns.finishTasks();
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void fewerThanTwelveAppsShowWhatCame() throws Exception {
        File three = File.createTempFile("ads", ".json");
        // Only three apps are served, so the grid shows 3 entries and does not pad to 12.
        Files.write(three.toPath(), ("{\"success\":1,\"data\":[" + "{\"app_name\":\"A\",\"package_name\":\"a.a\",\"app_icon\":\"{base}icon.png\"},"
                + "{\"app_name\":\"B\",\"package_name\":\"b.b\",\"app_icon\":\"{base}icon.png\"},"
                + "{\"app_name\":\"C\",\"package_name\":\"c.c\",\"app_icon\":\"{base}icon.png\"}]}").getBytes());
        StandIns.setUp(three);
        assertEquals(3, grid(launch()).getAdapter().getItemCount());
    }
}
