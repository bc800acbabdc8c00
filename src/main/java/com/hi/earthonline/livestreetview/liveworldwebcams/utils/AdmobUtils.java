/*
 * Loads banner and interstitial ads through the Google Mobile Ads SDK unless the stored boolean
 * under Constants.SP_KEY_REMOVE_ADDS is true. A banner is either a supplied AdView that is loaded
 * and revealed once an ad arrives, or a new AdView added to a RelativeLayout container, with its
 * size picked by a Firebase Remote Config flag. With the two-argument constructor an interstitial
 * is created and loaded at once; after each close a fresh one takes its place and the listener is
 * told. showInterstitialAd reports whether an ad was actually shown.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;

import java.util.HashMap;

public class AdmobUtils {
    /**
     * Remote Config key read as a boolean: true picks a medium rectangle and false a large banner,
     * and getBoolean yields false when no value is set.
     */
    private static final String RECT_BANNER_SIZE_KEY = "is_large_rect_ad";
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private HashMap<String, Object> firebaseDefaultMap;
    private AdmobListener admobListener;
    /**
     * Holds the size choice last read in showBanner; each call rewrites it.
     */
    private boolean bannerSize;
    private Context context;
    /**
     * Stays null when ads are removed or when the one-argument constructor is used.
     */
    private InterstitialAd mInterstitialAd;

    public AdmobUtils(Context context) {
        this.context = context;
    }
    public AdmobUtils(Context context, AdmobListener admobListener) {
        this.context = context;
        this.admobListener = admobListener;
        // Loading starts here so an ad may already be ready when showInterstitialAd is called.
        mInterstitialAd = newInterstitialAd();

    }
    public void loadBannerAd(AdView adView){

        if(!TinyDB.getInstance(context).getBoolean(Constants.SP_KEY_REMOVE_ADDS)){

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener(){
                public void onAdLoaded(){
                    // Only GONE is switched to VISIBLE after a good load, so a GONE slot stays
                    // hidden when loading fails and an INVISIBLE view is left as it is.
                    if (adView.getVisibility() == View.GONE)
                        adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }

    }
    public void loadRectBannerAd(View adView){
        showBanner(adView);

    }
    /**
     * Builds the AdView in code so that its size can come from Remote Config before it loads.
     */
    private void showBanner(View adView) {
        bannerSize=mFirebaseRemoteConfig.getBoolean(RECT_BANNER_SIZE_KEY);

        if(!TinyDB.getInstance(context).getBoolean(Constants.SP_KEY_REMOVE_ADDS)){

            AdView mAdView=new AdView(context);
            if(bannerSize){
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }else{
                mAdView.setAdSize(AdSize.LARGE_BANNER);
            }

            mAdView.setAdUnitId(context.getResources().getString(R.string.banner_rect_ad_unit_id));
            ((RelativeLayout)adView).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdListener(){
                public void onAdLoaded(){
                    // The container's visibility is changed here, not that of the new AdView
                    // inside it.
                    if (adView.getVisibility() == View.GONE)
                        adView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        }



    }

    public InterstitialAd getInterstitialAd() {

        return mInterstitialAd;
    }

    /**
     * Returns true only when an ad was loaded and shown, so the caller can go on directly when it
     * gets false.
     */
    public boolean showInterstitialAd() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            return true;
        } else {

            return false;
        }
    }
    /**
     * Returns a loading interstitial, or null when ads are removed; it is called again from its
     * own close handler.
     */
    private InterstitialAd newInterstitialAd() {
        if(!TinyDB.getInstance(context).getBoolean(Constants.SP_KEY_REMOVE_ADDS)){
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.intesterialAdID));

            interstitialAd.loadAd(new AdRequest.Builder().build());
            // On close a new interstitial is made and loaded to replace the one just shown, and
            // then the listener is notified.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd = newInterstitialAd();
                    admobListener.onInterstitialAdClose();
                }
            });
            return interstitialAd;
        }else{

            return null;
        }


    }
    public interface AdmobListener {

        public void onInterstitialAdClose();
    }
}
