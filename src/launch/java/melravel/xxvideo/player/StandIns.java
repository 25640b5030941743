package melravel.xxvideo.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.AdServiceStandIn;
import standin.MediaStoreStandIn;

/**
 * Sets up the stand-ins the way a device would have them: MediaStore (registered under "media")
 * holding small sample videos in two folders, written now, and the ad service on loopback, which
 * AppConfig.adServiceUrl then points at.
 */
public class StandIns {
    public static AdServiceStandIn adService;

    public static void setUp(File adData) throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        addVideo("Movies", "Sunset", 95_000, 1_700_000_300L, 3072);
        addVideo("Movies", "Beach walk", 3_725_000, 1_700_000_100L, 1024);
        addVideo("Camera", "Birthday", 42_000, 1_700_000_200L, 2048);
        if (adService != null) {
            adService.stop();
        }
        adService = new AdServiceStandIn(adData, new File("stubs/icon.png"));
        AppConfig.adServiceUrl = adService.getBaseUrl();
    }

    public static void setUp() throws IOException {
        setUp(new File("stubs/ads.json"));
    }

    /** Writes a small sample file in the folder and lists it in MediaStore; returns its path. */
    public static String addVideo(String folder, String title, long durationMs, long dateAdded, int size)
            throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.hashCode()));
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** Runs the main looper until the AsyncTasks started so far have delivered their results. */
    public static void finishTasks() {
        final AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done.set(true);
            }
        }.execute();
        idleUntil(done::get);
    }

    /** Runs the main looper, its clock 50 ms a step, until the condition holds or ten seconds pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
