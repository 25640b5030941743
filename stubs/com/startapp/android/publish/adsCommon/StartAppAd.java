/* Stand-in for the StartApp SDK, which is not served: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /** No ad is available, so nothing is displayed and the listener is not called. */
    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}
