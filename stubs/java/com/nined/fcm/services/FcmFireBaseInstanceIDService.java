// Stand-in for the push-message helper (not served by any registry here): no messaging service is
// reached; subscribing to the app's topic is only logged.
package com.nined.fcm.services;

import android.util.Log;

public class FcmFireBaseInstanceIDService {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void subscribeToTopic() {
            Log.d("FcmFireBaseInstanceID", "subscribed to the app topic");
        }
    }
}
