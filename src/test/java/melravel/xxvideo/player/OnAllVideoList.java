package melravel.xxvideo.player;

import android.widget.AbsListView;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Tests that start on the main screen's All Video list (title order: Beach walk, Birthday, Sunset). */
public abstract class OnAllVideoList {
    protected MM_MainActivity_sion main;
    protected AbsListView list;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
        main = Robolectric.buildActivity(MM_MainActivity_sion.class).setup().get();
        MainScreenTest.titles(main, 3);
        list = (AbsListView) main.findViewById(R.id.grid);
    }
}
