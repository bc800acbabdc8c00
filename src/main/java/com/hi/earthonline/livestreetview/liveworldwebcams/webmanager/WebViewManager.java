/*
 * Does all of its work in the constructor. It shows the progress bar, enables JavaScript, exposes
 * the implementer under the name the page script calls, and loads a generated page that holds only
 * the camera image.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.webmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Loads a camera's image page into a WebView, with the progress bar shown until the page calls
 * Android.dismissProgress(n), which goes to the implementer.
 */
public class WebViewManager {

    /**
     * Callbacks for stepping to the next or previous video and for the end of each step.
     */
    public interface VideoWebViewCalls {
        void onNextVideo();

        void onNextVideofinish();

        void onPreviousVideoFinish();

        void onPreviousVideo();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewManager(Activity activity, String url, WebView webView, ProgressBar progressBar, WebInterfaceImplementer implementer) {
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadData, so the image's onload script finds the Android object when
        // the page runs.
        webView.addJavascriptInterface(implementer, "Android");
        webView.loadData(getHtmlData(url), "text/html", null);
    }

    private String getHtmlData(String url) {
        return "<html><body bgcolor='#000'>"
                + "<img src=" + url + " onload='Android.dismissProgress(0);' alt='No Video Found' width='100%'/>"
                + "</body></html>";
    }
}
