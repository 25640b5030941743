/* Stand-in for the StartApp SDK, which is not served: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Under the name the start screen calls: turns off the splash ad, which never shows here. */
public class d {
    public static void b(Context context) {
    }
}
