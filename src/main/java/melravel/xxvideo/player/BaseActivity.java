/*
 * Base for the app's activities. At creation it applies display settings taken from shared static
 * flags, and it gives subclasses a helper that swaps the fragment shown in the container view. The
 * flags are static and volatile, so a write from any thread is visible to every activity that
 * reads them afterwards.
 */
package melravel.xxvideo.player;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {

    public volatile static boolean mainVideoViewer;
    public volatile static boolean lockPortrait;
    public volatile static boolean keepScreenOn;
    public volatile static boolean switchToNextVideo;
    public volatile static int searchOrder;
    /**
     * A nonzero value makes FavoriteVideosAdapter and VideoCursorAdapter inflate the grid row
     * layout instead of the layout they were given.
     */
    public volatile static int gridMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is checked only here at creation, so setting it later does not reorient this
        // activity through this code.
        if (lockPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The window resizes when the soft keyboard opens, which keeps focused input fields on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * A null fragment is ignored. Otherwise the fragment replaces whatever fills R.id.container,
     * and the transaction is committed without being added to the back stack, so Back does not
     * bring the earlier fragment back.
     */
    protected void replaceFragment(Fragment fragment) {
        if (fragment != null){
            // put the fragment into the container through the support fragment manager
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
