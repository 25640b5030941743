/* Stand-in for the StartApp SDK, which is not served: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
