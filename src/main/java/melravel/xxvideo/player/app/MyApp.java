/*
 * Application subclass that sets up process-wide state when the app starts. onCreate stores the
 * singleton, creates the shared ImageLoader and copies saved preferences into BaseActivity's
 * static fields, which the rest of the app reads. It also keeps an in-memory name-to-folder map of
 * videos, and reads and writes the player volume in the default shared preferences.
 */
package melravel.xxvideo.player.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import java.util.concurrent.ConcurrentHashMap;

import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.settings.PrefKeys;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.ImageLoader;
import melravel.xxvideo.player.util.Prefs;

public class MyApp extends Application {
    /**
     * Maps a video name to its folder. ConcurrentHashMap rejects null keys and values, so adding a
     * video whose name or folder is null throws NullPointerException.
     */
    private   ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();
    private   ImageLoader imageLoader;
    private static MyApp instance;
    @Override
    public void onCreate() {

        super.onCreate();

        initSettings();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }
    public ImageLoader getImageLoader(){
        return imageLoader;
    }

    /**
     * Runs once, from onCreate, so getInstance returns null until then. The layout value is stored
     * as a string and parsed to an int, so a non-numeric value throws NumberFormatException.
     */
    private void initSettings() {
        // Singleton reference to this class
        instance = this;
        imageLoader = new ImageLoader(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        BaseActivity.mainVideoViewer = prefs.getBoolean("main_video_viewer", true);
        BaseActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
        BaseActivity.lockPortrait = prefs.getBoolean("portrait_mode_off", false);
        BaseActivity.keepScreenOn = prefs.getBoolean("sleep_mode_off", false);
        BaseActivity.searchOrder = Prefs.getInt(this, PrefKeys.searchOrdersKey, 0);
        BaseActivity.gridMode =Integer.valueOf(prefs.getString("layout", "0"));
    }
    public static MyApp getInstance() {
        return instance;
    }
    public void addVideo(final SearchSettings video) {
        // putIfAbsent keeps the first folder stored for a name, so adding the same name again
        // changes nothing.
        this.cache.putIfAbsent(video.getName(), video.getFolder());
    }

    public void removeVideo(final SearchSettings video) {
        this.cache.remove(video.getName());
    }
    public void removeVideoById(final String id) {
        // Concatenating with an empty string turns a null id into the key "null" rather than
        // passing null to remove.
        this.cache.remove("" + id);
    }

    public boolean containsVideo(final SearchSettings video) {
        return this.cache.containsKey(video.getName());
    }

    public void clearCache() {
        this.cache.clear();
    }
    public void putCacheEntry(String key, String value) {
        this.cache.putIfAbsent(key, value);
    }
    public int getPlayerVolume() {
        return getPrefs(this).getInt("player_volum_video", 100);
    }

    private SharedPreferences getPrefs(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setPlayerVolume(int amount) {
        getPrefs(this).edit().putInt("player_volum_video", amount).commit();
    }

}
