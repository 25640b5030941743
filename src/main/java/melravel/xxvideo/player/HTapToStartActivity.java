/*
 * Serves as the launch screen. It starts the ad SDKs and the push service, loads a native content
 * ad into a placeholder, preloads an interstitial, and asks for storage and camera permissions.
 * Tapping start or pressing back sets nextAction, then either shows the loaded interstitial, whose
 * close handler opens the main or exit screen, or opens that screen at once. In the background it
 * posts the package name to an ad service and fills topApps with up to twelve promoted apps, then
 * fills moreApps with every returned app. The top apps appear in a four-column grid whose cells
 * open the store page, and an ACTION_CLOSE broadcast finishes the activity.
 */
package melravel.xxvideo.player;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class HTapToStartActivity extends AppCompatActivity {


    CardView tapToStartButton;

    TextView privacyText;

    /**
     * SharedPreferences key for the flag that isFirstLaunch reads and sets, stored in the
     * preferences file named after the package.
     */
    private static String installedPrefKey = "install_pref_infius";
    /**
     * Assigned in onCreate before checkPermissions and setupViews, which both read it; it is null
     * until then.
     */
    private Context context;
    private Activity activity;
    RecyclerView adRecyclerView;

    // an interstitial ads
    private InterstitialAd interstitialAd;
    /**
     * action when end interstitial, value is 0 = do nothing, 1 = goto MM_MainActivity_sion, 2 = goto HAdViewExitActivity
     */
    int nextAction;
    /**
     * Plain record for one promoted app, plus static lists that hold the loaded lists beyond this
     * activity instance. The setters store the list reference itself, so later additions to the
     * activity's list also show through the static field. The name, package and icon fields start
     * as empty strings, so the getters never return null unless a setter was given null.
     */
    public static class AppItem {
        public static ArrayList<AppItem> topApps = new ArrayList<>();
        public static ArrayList<AppItem> extraApps = new ArrayList<>();
        public static ArrayList<AppItem> moreApps = new ArrayList<>();
        String name = "", packageName = "", icon = "";

        public static void setTopApps(ArrayList<AppItem> otherApps) {
            topApps = otherApps;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public static ArrayList<AppItem> getMoreApps() {
            return moreApps;
        }

        public static void setMoreApps(ArrayList<AppItem> moreApps) {
            AppItem.moreApps = moreApps;
        }
    }

    /**
     * Finishes this activity when a broadcast with action ACTION_CLOSE arrives. It is registered
     * in setupViews and unregistered in onDestroy, so it lives exactly as long as the activity.
     */
    class ActionCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("FirstReceiver", "FirstReceiver");

            if (intent.getAction().equals("ACTION_CLOSE")){
                finish();
            }

        }
    }

    ActionCloseReceiver closeReceiver;



    /**
     * Background for each grid cell, indexed by adapter position. It holds twelve entries,
     * matching the twelve items loadTopApps reads, so positions 0 to 11 each have a gradient; the
     * last three repeat the first three.
     */
    int[] gradients = {R.drawable.gradient, R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4,
            R.drawable.gradient_5, R.drawable.gradient_6, R.drawable.gradient_7, R.drawable.gradient_8, R.drawable.gradient, R.drawable.gradient_1
            , R.drawable.gradient_2};

    /**
     * Filled on a worker thread by loadTopApps, and read on the main thread by showAdGrid and the
     * item click handler only after that task finishes.
     */
    ArrayList<AppItem> topApps = new ArrayList<>();
    ArrayList<AppItem> moreApps = new ArrayList<>();

    /**
     * Last "success" value parsed from the ad service. Both loadTopApps and loadMoreApps write it,
     * so the second showAdGrid call sees the value from the later request; it stays 0 if every
     * request fails before parsing.
     */
    int success = 0;
    /**
     * Raw body from the download-count request; it is only logged.
     */
    String downloadResponse = "";


    /**
     * Loads the next interstitial. It is called once in onCreate and again after each close, so a
     * fresh ad is usually ready the next time nextAction needs one. The test-device entry is
     * passed exactly as written.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StartAppSDK.init(this, AppConfig.startAppId, true);
        com.startapp.android.publish.adsCommon.d.b(this);
        setContentView(R.layout.taptostartactivity);
        MobileAds.initialize(this, AppConfig.admobAppId);
        // Native content ad request. On success the ad view is inflated, filled by
        // populateContentAdView, and replaces whatever is in fl_adplaceholder. On failure only a
        // toast with the error code appears, and the placeholder is left unchanged.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, AppConfig.adUnitId);
        adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            /** Called when content ad loading is successful and an ad is available for display. */

            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView contentAdView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAdView(contentAd, contentAdView);

                adPlaceholder.removeAllViews();
                adPlaceholder.addView(contentAdView);
            }
        });

        AdLoader adLoader = adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(HTapToStartActivity.this,
                        "Failed to load native ad: "
                                + errorCode, Toast.LENGTH_SHORT).show();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
        
        // Assigned before checkPermissions and setupViews, which both read context.
        context = HTapToStartActivity.this;
        activity = this;

        // Only on API levels above LOLLIPOP (22 and up); the dialog appears if either permission
        // is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermissions()) {
                requestPermissions();
            }
        }

        OneSignal.startInit(this).init();

        // init interstitial ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        // With nextAction still 0, closing the ad opens nothing and requests no new interstitial,
        // because neither branch below matches.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (nextAction == 1) {
                    // load MM Activity
                    Intent homeIntent = new Intent(HTapToStartActivity.this, MM_MainActivity_sion.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);

                    // load interstitial ads again
                    requestNewInterstitial();
                }

                if (nextAction == 2) {
                    // load exit activity
                    Intent exitIntent = new Intent(context, HAdViewExitActivity.class);
                    exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(exitIntent);

                    // load interstitial ads again
                    requestNewInterstitial();
                }

            }

            @Override
            public void a() {
            }
        });

        requestNewInterstitial(); // Begin loading your interstitial.

        // Runs last, so interstitialAd and context exist before any click handler or background
        // task can use them.
        setupViews();
    }

    /**
     * Assigns every asset view, then fills the text views, the first image if there is one, and
     * the logo. setNativeAd is called only after all the views have been assigned and filled.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Some aren't guaranteed, however, and should be checked.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // An empty image list leaves the image view with whatever the layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Sets the default font, wires the start button and the close receiver, sends the first-run
     * count, and starts the chain LoadTopAppsTask then LoadMoreAppsTask, each of which ends in
     * showAdGrid.
     */
    private void setupViews(){
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/circular_std_book.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        tapToStartButton = (CardView) findViewById(R.id.btnTapToStart);
        // nextAction is set before show() so onAdClosed knows to open the main screen. Without a
        // loaded ad the main screen opens directly, and no reload is requested.
        tapToStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nextAction = 1;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent homeIntent = new Intent(HTapToStartActivity.this, MM_MainActivity_sion.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }

            }
        });

        IntentFilter closeFilter = new IntentFilter("ACTION_CLOSE");
        closeReceiver = new ActionCloseReceiver();

        registerReceiver(closeReceiver, closeFilter);

        // isFirstLaunch returns the stored flag and then sets it. So the download count is posted
        // only while the flag was still unset, which is the first run; every later run reads true
        // and skips it.
        if (!isFirstLaunch()) {
            new DownloadCountTask().execute();
        }

        new LoadTopAppsTask().execute();

        LaunchHelper.onLaunch(context);

    }

    // Returns whether the install flag was already set, and sets it if not.
    private boolean isFirstLaunch(){
        // Preferences file named after the package; a missing key reads as false.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean currentState = pref.getBoolean(installedPrefKey, false);

        if (!currentState) {
            // commit() writes synchronously, so the flag is saved before the method returns.
            pref.edit().putBoolean(installedPrefKey, true).commit();
        }

        return currentState;
    }

    private void showEmptyState() {

    }

    /**
     * Builds the grid only when the last request reported success 1 and topApps has items. It
     * replaces the container's children, so the second call after LoadMoreAppsTask rebuilds the
     * same topApps grid instead of adding another. For example, if both requests succeed with 12
     * top apps, the result is three rows of four, built twice.
     */
    private void showAdGrid(){
        if(success == 1 && topApps.size() > 0){
            RelativeLayout container = (RelativeLayout) findViewById(R.id.adView);
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adViewer = layoutInflater.inflate(R.layout.adview_layout, null);
            container.removeAllViews();
            container.addView(adViewer);


            privacyText = (TextView) adViewer.findViewById(R.id.txt_start_privacy);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent privacyIntent = new Intent(context, HPrivacy_Policy_activity.class);
                    privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(privacyIntent);
                }
            });
            adRecyclerView = (RecyclerView) adViewer.findViewById(R.id.ad_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // Freezing stops scrolling and postpones layout requests while it lasts.
            adRecyclerView.setLayoutFrozen(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            adRecyclerView.setLayoutManager(layoutManager);
            AppAdapter adapter = new AppAdapter(context, topApps);
            adRecyclerView.setAdapter(adapter);
            // A click maps its position back into topApps, the same list the adapter shows, so the
            // positions line up.
            ItemClickSupport.addTo(adRecyclerView)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            openStore(context, topApps.get(position).getName(), topApps.get(position).getPackageName());
                        }
                    });
        } else {
            showEmptyState();
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It posts the package name and, if success is 1, reads
     * entries 0 to 11 of data into topApps. If data holds fewer than twelve, getJSONObject throws
     * JSONException at the first missing index; the exception is caught and the items already
     * added stay. Network or parse failures end the method without a message, and success keeps
     * whatever value was last parsed.
     */
    private void loadTopApps(){
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppConfig.adServiceUrl + "getallads.php");
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
            parameters.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(parameters));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity responseEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(responseEntity);
            Log.i("Response : ", response + "");
            JSONObject jsonObject = new JSONObject(response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < 12; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String appName = object.getString("app_name");
                    String packageName = object.getString("package_name");
                    String appIcon = object.getString("app_icon");

                    AppItem app = new AppItem();
                    app.setName(appName);
                    app.setPackageName(packageName);
                    app.setIcon(appIcon);
                    topApps.add(app);

                    // Republishes the same list reference on every pass, so the static field ends
                    // up pointing at topApps.
                    AppItem.setTopApps(topApps);
                }
            }
        } catch (ClientProtocolException e) {

        } catch (IOException ie) {

        } catch (JSONException e) {

        }
    }

    /**
     * Sends the same request and parses the same way as loadTopApps, but reads every entry in data
     * into moreApps, so this list also holds the apps shown in the grid. It overwrites success,
     * which the following showAdGrid call reads.
     */
    private void loadMoreApps(){
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppConfig.adServiceUrl + "getallads.php");
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(4);
            parameters.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(parameters));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity responseEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(responseEntity);
            Log.i("Response : ", response + "");
            JSONObject jsonObject = new JSONObject(response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String appName = object.getString("app_name");
                    String packageName = object.getString("package_name");
                    String appIcon = object.getString("app_icon");

                    AppItem app = new AppItem();
                    app.setName(appName);
                    app.setPackageName(packageName);
                    app.setIcon(appIcon);
                    moreApps.add(app);

                    AppItem.setMoreApps(moreApps);
                }
            }
        } catch (ClientProtocolException e) {

        } catch (IOException ie) {

        } catch (JSONException e) {

        }
    }

    /**
     * Posts the package name to the download-count endpoint and keeps the response body in
     * downloadResponse. Failures are swallowed and leave that field empty.
     */
    private void updateDownloadCount(){

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppConfig.adServiceUrl + "updatedownloadcount.php");
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(parameters));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity responseEntity = httpResponse.getEntity();
            downloadResponse = EntityUtils.toString(responseEntity);
            Log.i("Response : ", downloadResponse + "");
        } catch (ClientProtocolException e) {

        } catch (IOException ie) {

        }
    }

    /**
     * Tries the market: scheme first; if no app handles it, ActivityNotFoundException leads to the
     * web store URL instead.
     */
    static void openStore(Context context, String appName, String packageName){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does not call super, so back never finishes this activity directly. nextAction 2 makes
     * onAdClosed open the exit screen; when no ad is loaded, the exit screen opens at once.
     */
    @Override
    public void onBackPressed() {
        nextAction = 2;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // load exit activity
            Intent exitIntent = new Intent(context, HAdViewExitActivity.class);
            exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exitIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setupViews, which always runs in onCreate, so
        // closeReceiver is set by the time this runs.
        unregisterReceiver(closeReceiver);
    }

    /**
     * Runs updateDownloadCount off the main thread; the pre and post hooks do nothing beyond the
     * superclass.
     */
    private class DownloadCountTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            updateDownloadCount();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * First link of the chain. After it loads the top apps on a worker thread, onPostExecute runs
     * on the main thread, where views can be touched. There it shows the grid and only then starts
     * LoadMoreAppsTask, so the two requests never overlap.
     */
    private class LoadTopAppsTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadTopApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAdGrid();
            new LoadMoreAppsTask().execute();
        }
    }

    /**
     * Second link of the chain; its showAdGrid call rebuilds the grid using the success value from
     * this request.
     */
    private class LoadMoreAppsTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadMoreApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAdGrid();
        }
    }

    /**
     * Binds AppItem rows to grid cells: the icon is loaded by URL through Picasso, the name is set
     * at 12sp, and a gradient is chosen by position. It keeps the list it is given, not a copy.
     */
    public class AppAdapter extends RecyclerView.Adapter<AdViewHolder> {
        ArrayList<AppItem> apps = new ArrayList<>();
        Context context;

        public AppAdapter(Context context, ArrayList<AppItem> apps){
            this.apps = apps;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final AdViewHolder holder, final int position) {

            AppItem app = apps.get(position);

            Picasso.with(HTapToStartActivity.this.context)
                    .load(app.getIcon())
                    .into(holder.icon);

            holder.title.setText(app.getName());
            holder.title.setTextSize(12);
            // Requires a position below 12, the size of gradients; topApps holds at most twelve
            // items, because loadTopApps reads no more than that.
            holder.background.setBackground(getResources().getDrawable(gradients[position]));
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot false lets RecyclerView add the view itself, while the parent still
            // supplies the layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);

            return new AdViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * True only when both storage write and camera are granted; if either one is missing, both are
     * requested.
     */
    private boolean checkPermissions(){
        int readResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camResult  = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return readResult  == PackageManager.PERMISSION_GRANTED &&
                camResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 is the code that onRequestPermissionsResult matches.
     */
    private void requestPermissions(){
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
