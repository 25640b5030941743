/*
 * Reads the folder from EXTRA_TRACK, shows its name as the title and shows BucketVideosFragment
 * for that name.
 */
package melravel.xxvideo.player;

import android.os.Bundle;
import android.widget.TextView;

import melravel.xxvideo.player.fragment.BucketVideosFragment;
import melravel.xxvideo.player.settings.SearchSettings;

/**
 * The videos of one folder: EXTRA_TRACK's name is the folder.
 */
public class MM_CategoryActivity_sion extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmactivity_category);
        SearchSettings folder = getIntent().getParcelableExtra("EXTRA_TRACK");
        ((TextView) findViewById(R.id.title)).setText(folder.getName());
        // This runs only on a fresh start, because after recreation the system restores the
        // fragment already shown.
        if (savedInstanceState == null) {
            replaceFragment(BucketVideosFragment.newInstance(folder.getName()));
        }
    }
}
