/*
 * Drives the player from the All Video list set up by OnAllVideoList: a tapped row makes the main
 * activity start an intent, the tests capture that intent and build the player activity from it,
 * and the VideoView shadow reports which file the player set. The tests cover track-list markers,
 * what happens when a video finishes, the volume bar, and the view intent sent out when the
 * built-in viewer is off. BaseActivity.switchToNextVideo and BaseActivity.mainVideoViewer are
 * static fields, so a test writes them directly before it taps.
 */
package melravel.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.player_video.VideoPlayerActivity_marwella;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends OnAllVideoList {

    /** Taps the row in the All Video list. */
    private Intent tapRow(int position) {
        // No row view is passed and the id is 0, so the list's click handler has only the position
        // to work from. getNextStartedActivity takes the intent off the shadow's queue and returns
        // null if nothing was started.
        list.performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String path(AbsListView list, int position) {
        // The list's adapter hands out its own cursor, already moved to this row, so it is read in
        // place and not closed.
        Cursor c = (Cursor) list.getItemAtPosition(position);
        return c.getString(c.getColumnIndex("_data"));
    }

    private VideoPlayerActivity_marwella player(Intent intent) {
        // setup() runs the full create, start and resume sequence, so the player's views and
        // listeners exist when this returns.
        return Robolectric.buildActivity(VideoPlayerActivity_marwella.class, intent).setup().get();
    }

    private static ShadowVideoView video(VideoPlayerActivity_marwella player) {
        return shadowOf((VideoView) player.findViewById(R.id.video));
    }

    @Test
    public void tappedRowPlaysInThePlayerAndIsLastWatched() {
        // The path is read from the list before the tap, so the expectation comes from the same
        // row the tap selects.
        String birthday = path(list, 1);
        Intent intent = tapRow(1);
        assertEquals(VideoPlayerActivity_marwella.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity_marwella player = player(intent);
        assertEquals(birthday, video(player).getVideoPath());
        ListView tracks = (ListView) player.findViewById(R.id.list);
        assertEquals(3, tracks.getCount());
        // The playing video is row 1, so row 1 shows the play marker and row 0 hides it.
        assertEquals(View.VISIBLE, tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.play).getVisibility());

        shadowOf(tracks).performItemClick(2);
        assertEquals(path(list, 2), video(player).getVideoPath());
        assertEquals(1, main.getContentResolver().query(MyProvider.LAST_VIEWED_URI, null, null, null, null).getCount());
    }

    @Test
    public void finishedVideoIsFollowedByTheNextOnlyWithTheSetting() {
        BaseActivity.switchToNextVideo = true;
        VideoPlayerActivity_marwella player = player(tapRow(1));
        // The completion listener is called with a null MediaPlayer, so it has to work without its
        // argument.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(path(list, 2), video(player).getVideoPath());
        video(player).getOnCompletionListener().onCompletion(null);
        // From row 2, the last of the 3 rows, a second completion keeps the same path instead of
        // wrapping to row 0.
        assertEquals("the list's end stops", path(list, 2), video(player).getVideoPath());

        BaseActivity.switchToNextVideo = false;
        player = player(tapRow(0));
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(path(list, 0), video(player).getVideoPath());
    }

    @Test
    public void volumeIsStoredAndApplied() {
        VideoPlayerActivity_marwella player = player(tapRow(0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The prepared callback gets a MediaPlayer whose shadow records volume, so the seek bar
        // can be checked against it.
        video(player).getOnPreparedListener().onPrepared(mediaPlayer);
        SeekBar volume = (SeekBar) player.findViewById(R.id.volume);
        assertEquals(100, volume.getProgress());
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals(40, MyApp.getInstance().getPlayerVolume());
        // A progress of 40 on the 0 to 100 bar is stored as 40 and applied as 40 / 100 = 0.4.
        assertEquals(0.4f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void withTheViewerOffAnotherPlayerGetsTheFile() {
        BaseActivity.mainVideoViewer = false;
        String birthday = path(list, 1);
        Intent intent = tapRow(1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // Only the end of the data string is compared, so any scheme in front of the path does not
        // matter.
        assertTrue(intent.getDataString().endsWith(birthday));
    }
}
