// Stand-in for Firebase (not served by any registry here): nothing to initialise.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
