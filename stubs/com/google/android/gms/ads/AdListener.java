/* Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded or shown. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    /** Loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
