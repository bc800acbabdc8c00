/*
 * Shows the privacy policy web page in a WebView, with a progress bar that is hidden once the page
 * reports it has finished loading. Callers open it through start.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private ProgressBar mPolicyProBar;

    /**
     * Starts the activity on top of the given one, with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 the window goes fullscreen without a title bar. requestWindowFeature must
        // run before setContentView, or the platform throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_privacy_policy);
        // Keeps the display awake while the policy is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPolicyProBar = findViewById(R.id.policy_pro_bar);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("https://policy-host.example/2019/06/privacy-policy.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once, for example on redirects, and setting
                // GONE again does nothing.
                mPolicyProBar.setVisibility(View.GONE);
            }
        });
    }
}
