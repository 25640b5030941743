/*
 * Holds app-wide settings as public static fields: identifiers for several ad networks, links
 * shown to the user, and a switch for ads. Other classes read these fields directly. None of them
 * is final, so any code can change a value at run time, and every later reader sees the new value.
 */
package melravel.xxvideo.player;

public class AppConfig {

    public static String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String facebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String facebookRewardId = "YOUR_FACEBOOK_REWARD_PLACEMENT_ID";
    public static String facebookNativeId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String startAppId = "YOUR_STARTAPP_APP_ID";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String adsLinkHtml = "<a href='http://samplestudio.example/2017/11/privacy-policy.html'>Ads by Sample Studio</a>";
    public static String privacyPolicyUrl = "http://samplestudio.example/2017/11/privacy-policy.html";
    /**
     * The ad service that the start screen asks for its app lists and reports the first launch to.
     */
    public static String adServiceUrl = "http://adservice.example/prank_adservice/";
    /**
     * Starts as true, so ads stay on unless some code clears this flag.
     */
    public static boolean adsEnabled = true;

}
