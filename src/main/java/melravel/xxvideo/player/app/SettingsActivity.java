/*
 * Preference screen for the player's options. The activity hosts a SettingsFragment built from
 * R.xml.settings, and each listener copies a changed value straight into BaseActivity's static
 * fields so running screens see it at once. Changes to layout, screen-on and portrait lock also
 * set a shared flag, and that flag decides whether Prefs.applySettings runs when the activity is
 * destroyed. Two extra entries share the app through a send chooser or open its store page.
 */
package melravel.xxvideo.player.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.R;
import melravel.xxvideo.player.util.Prefs;

public class SettingsActivity extends PreferenceActivity{
    /**
     * Static because SettingsFragment is a static nested class and can reach only static members
     * of the activity. Being static, the value also outlives each activity instance.
     */
    private static boolean settingsChanged;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is styled before super.onCreate. Any failure, such as the title view not
        // being found and customTitle being null, is swallowed so the screen still opens with
        // default styling.
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            try {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setDisplayShowTitleEnabled(true);
                // Looks up the platform's own action bar title view by resource name.
                // getIdentifier returns 0 when no such id exists.
                int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
                TextView customTitle = (TextView) findViewById(titleId);
                mActionBar.setBackgroundDrawable(new ColorDrawable(0xF2F2F2));
                customTitle.setTextColor(Color.BLACK);
            } catch (Exception ex) {

            }
        }

        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content fills the whole window with the fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Settings are reapplied only when a listener marked a change that needs it; the
        // switch-to-next-video and main-video-viewer toggles never set this flag.
        if (settingsChanged) {
            Prefs.applySettings(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The home button, shown as the up arrow enabled above, closes the screen. Other items get
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences are added from the XML before any findPreference call below; without
            // this step those lookups would return null.
            addPreferencesFromResource(R.xml.settings);
            final String [] entries = getResources().getStringArray(R.array.entries_layout);

            final ListPreference layoutPreference = (ListPreference) findPreference("layout");
            // The stored value is an index into entries_layout: for example, a value of "2" shows
            // entries[2]. A value outside the array throws ArrayIndexOutOfBoundsException.
            layoutPreference.setSummary(entries[Integer.valueOf( layoutPreference.getValue())]);
            layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                // Returning true lets the preference save newValue. gridMode is updated right
                // away, so getListLayout in the fragments picks the new layout.
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    final Integer intValue = Integer.valueOf(newValue.toString());
                    settingsChanged = true;
                    BaseActivity.gridMode = intValue;
                    layoutPreference.setSummary(entries[intValue]);
                    return true;
                }
            });
            final CheckBoxPreference sleepPreference = (CheckBoxPreference) findPreference("sleep_mode_off");
            sleepPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    final boolean keepScreenOn = (Boolean)newValue;
                    // The flag is set only on a real change. For example, with keepScreenOn false
                    // and the box checked, newValue is true, the two values differ and
                    // settingsChanged becomes true.
                    if(BaseActivity.keepScreenOn !=keepScreenOn) {
                        settingsChanged = true;
                    }
                    BaseActivity.keepScreenOn = keepScreenOn;
                    return true;
                }
            });

            final CheckBoxPreference videoPreference = (CheckBoxPreference) findPreference("switch_to_next_video");
            videoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    BaseActivity.switchToNextVideo = (Boolean)newValue;
                    return true;
                }
            });

            final CheckBoxPreference portraitModePreference = (CheckBoxPreference) findPreference("portrait_mode_off");
            portraitModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    final boolean lockPortrait = (Boolean)newValue;
                    // Uses the same change check as the sleep preference, so setting the current
                    // value again leaves the flag alone.
                    if(BaseActivity.lockPortrait !=lockPortrait) {
                        settingsChanged = true;
                    }
                    BaseActivity.lockPortrait = lockPortrait;
                    return true;
                }
            });

            final CheckBoxPreference mainVideoPreference = (CheckBoxPreference) findPreference("main_video_viewer");
            mainVideoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    BaseActivity.mainVideoViewer = (Boolean)newValue;
                    return true;
                }
            });

            Spannable mainVideoString = new SpannableString(getString(R.string.settings_video_viewer_summary));
            // Colours the whole summary text white by spanning from index 0 to its length.
            mainVideoString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mainVideoString.length(), 0);

            mainVideoPreference.setSummary(mainVideoString) ;
            final Preference sharePreference = findPreference("share_app");
            sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String appPackageName = getActivity().getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
                    // The store link built from the package name is sent as plain text, and the
                    // chooser lets the user pick the target app.
                    final String shareUrl = "https://market.android.com/details?id=" + appPackageName;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.settings_share_app)));
                    // Returning false leaves the click open to the preference's default handling.
                    return false;
                }
            });
            final Preference ratePreference = findPreference("rate_app");

            ratePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final String appPackageName = getActivity().getPackageName();

                    final String shareUrl = "https://market.android.com/details?id=" + appPackageName;
                    // ACTION_VIEW with this URI opens whatever app handles the link.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                    startActivity(browserIntent);
                    return false;
                }
            });


        }
    }
}
