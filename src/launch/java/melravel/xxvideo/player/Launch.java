/*
 * Runs the app under Robolectric from its own launcher intent, taps the start button and follows
 * the intent that the tap fires into the main screen. It then prints each visible row of the grid
 * and renders the window to target/main-screen.png. StandIns.setUp has to run first, because
 * building the start activity already reads MediaStore and AppConfig.adServiceUrl.
 */
package melravel.xxvideo.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as Android does, from its launcher intent, with the stand-ins set
 * up; taps "Tap to start", prints what the main screen lists and saves it as target/main-screen.png.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Registers the media provider with three sample videos and points AppConfig.adServiceUrl
        // at the loopback ad service, so both are ready before any activity is built.
        StandIns.setUp();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HTapToStartActivity start = Robolectric.buildActivity(HTapToStartActivity.class, launcher).setup().get();
        final View adView = start.findViewById(R.id.adView);
        // idleUntil gives up after ten seconds and returns false. That result is ignored here, so
        // the print below runs even if no ads arrived.
        StandIns.idleUntil(() -> ((android.view.ViewGroup) adView).getChildCount() > 0);
        System.out.println("Start screen: top apps " + HTapToStartActivity.AppItem.topApps.size());

        start.findViewById(R.id.btnTapToStart).performClick();
        // Robolectric does not launch the next activity itself. This reads the intent the click
        // fired, and the main activity is built from it by hand.
        Intent next = shadowOf(start).getNextStartedActivity();
        MM_MainActivity_sion main = Robolectric.buildActivity(MM_MainActivity_sion.class, next).setup().get();
        final AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        StandIns.idleUntil(() -> list.getCount() > 0);
        System.out.println("Main screen (" + main.getSupportActionBar().getTitle() + ") lists:");
        // getChildCount counts only the rows currently laid out, so a list longer than the screen
        // prints fewer rows than getCount reports.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.time)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.titlePublishedAt)).getText());
        }
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder is missing.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
