/*
 * Hosts the main screen: a toolbar, a navigation drawer and a container whose fragment is swapped
 * when a drawer item is chosen. onCreate initialises the ad SDKs, starts the setup service, shows
 * the all-video fragment, wires up the drawer and prepares an interstitial ad. currentPosition is
 * the state shared between the drawer and back handlers and the interstitial's close listener.
 * When the ad is dismissed, the listener reads it to decide whether to show the all-video screen
 * (0) or finish the activity (6). Each drawer click also stores the chosen index in preferences.
 */
package melravel.xxvideo.player;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import melravel.xxvideo.player.app.SettingsActivity;
import melravel.xxvideo.player.fragment.CategoriesFragment;
import melravel.xxvideo.player.fragment.FavoriteFragment;
import melravel.xxvideo.player.fragment.MainCategoriesFragment;
import melravel.xxvideo.player.fragment.SearchFragment;
import melravel.xxvideo.player.fragment.VideoListFragment;
import melravel.xxvideo.player.service.SetupService;
import melravel.xxvideo.player.settings.PrefKeys;
import melravel.xxvideo.player.util.Prefs;

public class MM_MainActivity_sion extends AppCompatActivity implements ItemClickListener {

	private Toolbar toolbar;
	Fragment currentFragment = null;
	private MMNavigationDrawerFragment navigationDrawer;
	/**
	 * Index of the last drawer item that changed the screen. onItemClick saves it to preferences.
	 */
	private int selectedMenuItem;
	volatile public static boolean keepScreenOn;

	private StartAppAd startAppAd = new StartAppAd(
			this);
	private boolean adsEnabled = true;
	private Handler handler = new Handler();
	private InterstitialAd interstitialAd;
	/**
	 * Records what the interstitial close listener should do: 0 shows the all-video screen and 6
	 * finishes the activity. onItemClick also sets 1, 4 and 5, which the listener only answers
	 * with a reload.
	 */
	int currentPosition;
	/**
	 * Needs interstitialAd to exist, so it is only called once onCreate has created it. The close
	 * listener calls it again after each dismissal so that a fresh ad is loading for the next
	 * show.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		interstitialAd.loadAd(adRequest);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, AppConfig.startAppId,
				true);
		setContentView(R.layout.mmactivity_main_topdrawer);
		// Created before the try block so that onItemClick and onBackPressed can call isLoaded on
		// it even if setting the unit id or listener throws.
		interstitialAd = new InterstitialAd(this);

		startService(new Intent(this, SetupService.class));
		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		selectedMenuItem = 0;

		// Show the all-video screen by default
		currentFragment = new MainCategoriesFragment();
		toolbar.setTitle("All Video");
		replaceFragment(currentFragment);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (BaseActivity.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		
		// The drawer comes from the framework fragment manager, while replaceFragment uses the
		// support manager for the content container.
		navigationDrawer = (MMNavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_drawer);
		navigationDrawer.setUp(R.id.fragment_drawer,
				(DrawerLayout) findViewById(R.id.drawer), toolbar);
		navigationDrawer.closeDrawer();

		// Any exception while configuring the ad is swallowed, so the screen still opens, just
		// without an ad listener.
		try {

			interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					// Index 0 shows the all-video screen once the interstitial is closed.
					if(currentPosition==0) {
						currentFragment = new MainCategoriesFragment();
						toolbar.setTitle("All Video");
						replaceFragment(currentFragment);
						loadAd();
					}
					if(currentPosition==6){
						finish();
						loadAd();
					}
					loadAd();
				}
			});
			loadAd();
		} catch (Exception e) {
		}





	}

	@Override
	public void onItemClick(int itemPosition) {

		// With an ad loaded, the ad is shown and currentFragment is left unchanged, so the
		// replaceFragment call at the end re-commits the current fragment. The all-video screen
		// then comes from onAdClosed. With no ad loaded, the screen switches at once.
		if (itemPosition == 0) {
			selectedMenuItem = itemPosition;
			currentPosition=0;
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				currentFragment = new MainCategoriesFragment();
				toolbar.setTitle("All Video");
			}
		} else if (itemPosition == 1) {
			currentPosition=1;
			selectedMenuItem = itemPosition;
			currentFragment = new CategoriesFragment();
			toolbar.setTitle("Folder");
		} else if (itemPosition == 2) {
			selectedMenuItem = itemPosition;
			currentFragment = new VideoListFragment();
			toolbar.setTitle("Last Watched");
		} else if (itemPosition == 3) {
			selectedMenuItem = itemPosition;
			currentFragment = new FavoriteFragment();
			toolbar.setTitle("Favorite");
			// Shows a second ad network's ad with empty callbacks. The favorites fragment is
			// committed at the end either way.
			startAppAd.showAd(new AdDisplayListener() {
				@Override
				public void a(Ad ad) {
				}

				@Override
				public void b(Ad ad) {

				}

				@Override
				public void c(Ad ad) {

				}

				@Override
				public void d(Ad ad) {

				}
			});
		} else if (itemPosition == 4) {
			currentPosition=4;
			selectedMenuItem = itemPosition;
			currentFragment = new SearchFragment();
			toolbar.setTitle("Search");
		}else if (itemPosition == 5) {
			// Settings opens as a separate activity and currentFragment is untouched, so the
			// previous fragment is committed again.
			currentPosition=5;
			selectedMenuItem = itemPosition;
			startActivity(new Intent(MM_MainActivity_sion.this, SettingsActivity.class));
		}
		// For an index outside 0 to 5, selectedMenuItem keeps its old value and that value is
		// saved again.
		Prefs.saveInt(this, PrefKeys.lastOpenedPageKey, selectedMenuItem);
		Log.i("onClick ", "menu");
		replaceFragment(currentFragment);
	}


	/**
	 * A null fragment is ignored, so nothing is committed.
	 */
	protected void replaceFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (navigationDrawer.isDrawerOpen()) {
			navigationDrawer.closeDrawer();
			return;
		} else {
			super.onBackPressed();
		}
		// Runs after super.onBackPressed. Setting 6 tells onAdClosed to finish the activity once
		// the ad is dismissed. Without a loaded ad, the activity finishes directly.
		currentPosition=6;
		// Reached only when the drawer was closed, so a back press that closes the drawer does
		// nothing else.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			finish();
		}

	}

	}
