// Stand-in for the in-app purchase helper (not served by any registry here): no billing service
// is reached and every purchase flow answers unpaid, so the premium flag stays as it is.
package com.clicksol.inapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class IabInitHelper {
    private final Activity activity;

    public IabInitHelper(Activity activity) {
        this.activity = activity;
    }

    public void launchPurchaseFlow(Activity activity) {
        Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onDestroy() {
    }
}
