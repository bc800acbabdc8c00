package com.hi.earthonline.livestreetview.liveworldwebcams.webmanager;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object: its dismissProgress(n) reaches hideProgress, which callers override.
 * It is called on a WebView thread, not the main one.
 */
public class WebInterfaceImplementer {

    @JavascriptInterface
    public void dismissProgress(int position) {
        hideProgress(position);
    }

    public void hideProgress(int position) {
    }
}
