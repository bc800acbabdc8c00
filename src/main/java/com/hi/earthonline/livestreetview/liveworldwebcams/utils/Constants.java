/*
 * Shared app-wide values: mutable static state for screens (fragment type, full-screen flag,
 * current fragment, progress, flag drawables, current country), two delays, store link values and
 * the preference keys that the ad and purchase code read.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static int fragType;
    static public boolean isFullScreen;
    static public int currentFragmentNumber = -1;
    public static final String PLAY_STORE_Company_ID = "Sample+Studio";
    public static final String PLAY_STORE_BASE_URL = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static final int HOME = 100;

    public static long ShortDelay = 500;
    public static long delay = 2000;
    public static int progrss;

    /**
     * TinyDB boolean key; when it is true, AdmobUtils skips every ad and
     * AdsManager.showInterstitial shows nothing.
     */
    public static String SP_KEY_REMOVE_ADDS ="is_premium";
    /**
     * TinyDB boolean key that the AdsManager setup methods and isAdLoaded check before any ad
     * work.
     */
    public static String SP_KEY_ADS_TOKE = "sp_key_ads_token";
    public static String Br_filter_REMOVE_ADDS ="remove_Ads_filter";
    public static String SkuIDRemoveAds = "removeAdsSku";
    public static Drawable[] drawableFlagsArr;
    public static String currentCountry ="";

    public static String testPurchse = "android.test.purchased";

    /**
     * Unlike the other fields this one is per instance, so each Constants object holds its own
     * list.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
}
