/*
 * Runs its single query on IntentService's worker thread, so the main thread never waits on the
 * favorites table, and the service stops itself once all queued intents are handled.
 */
package melravel.xxvideo.player.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.db.MyProvider;

/**
 * Started with the main screen: fills MyApp's favorites cache from the favorites table, then stops.
 */
public class SetupService extends IntentService {

    public SetupService() {
        super("SetupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_VIDEOS_URI,
                new String[] { "track_id", "type" }, null, null, null);
        while (cursor.moveToNext()) {
            // Column 0 is track_id and column 1 is type, following the order of the projection
            // above.
            MyApp.getInstance().putCacheEntry(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
    }
}
