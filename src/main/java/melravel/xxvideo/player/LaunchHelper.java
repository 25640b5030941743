/*
 * Adds one to the launch_count int in the preferences file named after the package, counting from
 * 0 when absent, and apply writes it asynchronously.
 */
package melravel.xxvideo.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches in its shared preferences.
 */
public class LaunchHelper {
    public static final String LAUNCH_COUNT_KEY = "launch_count";

    public static void onLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        pref.edit().putInt(LAUNCH_COUNT_KEY, pref.getInt(LAUNCH_COUNT_KEY, 0) + 1).apply();
    }
}
