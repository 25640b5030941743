/* Stand-in for the StartApp SDK, which is not served: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
