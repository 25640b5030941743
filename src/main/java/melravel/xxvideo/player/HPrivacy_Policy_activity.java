/*
 * Creates a WebView in code as the whole screen and loads AppConfig.privacyPolicyUrl, reading that
 * address each time the screen opens.
 */
package melravel.xxvideo.player;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page.
 */
public class HPrivacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }
}
