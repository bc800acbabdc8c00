/*
 * An Activity-bound ad helper that passes banner and interstitial load and close events to an
 * AdsCallback. The setup methods and isAdLoaded stop early when the stored flag under
 * Constants.SP_KEY_ADS_TOKE is true, while showInterstitial checks Constants.SP_KEY_REMOVE_ADDS
 * instead. initInterestial creates the interstitial that requestInterstitial, isAdLoaded and
 * showInterstitial use, and every close of an ad requests a new one. A static click type records a
 * UI action for the whole process and reads as NONE until it is set.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;

public class AdsManager {
    Activity activity;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Static, so its value is shared by every instance and screen; read it through getClickType to
     * get NONE instead of null.
     */
    public static AdsManager.ClickType clickType;

    public enum ClickType {
        NONE, SAVEBTN, BACKPRESS, BARGRAPH, LINEGRAPH, PIEGRAPH, EXPENSE, RECURRING
    }

    /**
     * Receives ad events: adLoaded after a load succeeds and addClosed after an ad is dismissed.
     */
    public interface AdsCallback {
        void adLoaded();

        public void addClosed();
        public void showAds();
    }

    public AdsManager(Activity activity) {

        this.activity = activity;

    }


    /**
     * Keeps the view so that visibleBannerAds and HideBannerAds can act on it later.
     */
    public void initBannerAds(com.google.android.gms.ads.AdView _adView, final AdsCallback adsCallback) {

        if (TinyDB.getInstance(activity.getApplicationContext()).getBoolean(Constants.SP_KEY_ADS_TOKE))
            return;
        adView = _adView;

        // Banner requests built here register one test device ID with the SDK.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // The banner is shown before the load finishes, so its space is taken even if no ad
        // arrives.
        visibleBannerAds();
        adView.loadAd(adRequest);


        // Closing the banner also requests an interstitial, and requestInterstitial needs the one
        // that initInterestial creates.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitial();
                adsCallback.addClosed();
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsCallback.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure is only logged with the SDK error code; the callback is not told.
                Log.d("debug", "err ads " + i);
            }
        });


    }

    public void visibleBannerAds() {

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }

    }

    public void HideBannerAds() {

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the interstitial, attaches the callback and starts the first load; the other
     * interstitial methods depend on this having run.
     */
    public void initInterestial(final AdsCallback adsCallback) {

        if (TinyDB.getInstance(activity.getApplicationContext()).getBoolean(Constants.SP_KEY_ADS_TOKE))
            return;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.intesterialAdID));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {

                // An interstitial can be shown only once, so a new load starts as soon as it
                // closes.
                requestInterstitial();
                adsCallback.addClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsCallback.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("debug", "err ads " + i);
            }
        });
        requestInterstitial();

    }


    /**
     * Returns false whenever the ads flag is set, even if an interstitial was loaded earlier.
     */
    public boolean isAdLoaded() {

        if (TinyDB.getInstance(activity.getApplicationContext()).getBoolean(Constants.SP_KEY_ADS_TOKE))
            return false;
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Does nothing unless ads are allowed and an interstitial has finished loading.
     */
    public void showInterstitial() {
        if (TinyDB.getInstance(activity).getBoolean(Constants.SP_KEY_REMOVE_ADDS)) {

            return;
        } else {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Starts a new network load with a fresh request on the interstitial made in initInterestial.
     */
    public void requestInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }



    public void loadBannerAds() {

    }

    /**
     * Lazily sets NONE, so callers never get null back.
     */
    public static AdsManager.ClickType getClickType() {
        if (null == clickType)
            clickType = AdsManager.ClickType.NONE;
        return clickType;
    }
}
