/* Stand-in for the OneSignal push SDK, which is not served: nothing is registered or sent. */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        /** Finishes the set-up. */
        public void init() {
        }
    }
}
