/* Stand-in for the StartApp SDK, which is not served: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    /** Displayed. */
    void a(Ad ad);

    /** Hidden. */
    void b(Ad ad);

    /** Clicked. */
    void c(Ad ad);

    /** Not displayed. */
    void d(Ad ad);
}
