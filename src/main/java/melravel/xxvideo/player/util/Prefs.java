package melravel.xxvideo.player.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melravel.xxvideo.player.MM_MainActivity_sion;
import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.settings.SearchSettings;

/**
 * Stored values in the default shared preferences, the last-watched record and the formats the
 * lists show.
 */
public class Prefs {

    public static void saveInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /** Records the video as last watched now; the table keeps one row per video. */
    public static void saveVideo(Context context, SearchSettings video) {
        ContentValues values = new ContentValues();
        values.put("track_id", video.getName());
        values.put("date_added", System.currentTimeMillis());
        context.getContentResolver().insert(MyProvider.LAST_VIEWED_URI, values);
    }

    /** Hands the file to another player. */
    public static void playVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        activity.startActivity(intent);
    }

    /** Opens the main screen anew, so its layout and window flags follow the settings. */
    public static void applySettings(Context context) {
        context.startActivity(new Intent(context, MM_MainActivity_sion.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getResString(Context context, int id) {
        return context.getString(id);
    }

    /** m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String units = "KMGT";
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length() - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %sB", size, units.charAt(unit));
    }

    /** MediaStore's date_added is in seconds. */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
