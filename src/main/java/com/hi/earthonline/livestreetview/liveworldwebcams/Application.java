/*
 * Sets up the process once at startup and shares the result through static accessors. onCreate
 * initializes mobile ads with the app id from resources, then Firebase and its analytics, stores
 * itself in the static mApp and loads the default shared preferences. It then applies the dark
 * theme when that preference is true and creates the weather WebService. The static getters return
 * values only after onCreate has run.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.Item;
import com.hi.earthonline.livestreetview.liveworldwebcams.weatherServices.ServiceGenerator;
import com.hi.earthonline.livestreetview.liveworldwebcams.weatherServices.WebService;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.APIInterface;

import java.util.List;

public class Application extends MultiDexApplication
{

    String test;


    private SharedPreferences mPrefs;


    /**
     * Runs once when the class loads, before any activity inflates, so compat widgets can load
     * vector drawables from resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static Application mApp;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static Application get(){
        return mApp;
    }

    public static FirebaseAnalytics getFireBaseInstance(){
        return mFirebaseAnalytics;
    }

    public static SharedPreferences getPrefs(){return get().mPrefs;}

    @Override public void onCreate(){
        super.onCreate();
        MobileAds.initialize(this,getResources().getString(R.string.appid));
        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mApp = this;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        test = "test";

        // getPrefs works here only because mApp and mPrefs were assigned just above; moving this
        // line earlier would dereference null.
        boolean isDarkTheme = getPrefs().getBoolean(getString(R.string.pref_key_dark_theme), false);

        if (isDarkTheme)
        {
            setTheme(R.style.AppTheme_Dark);
        }

        webService = ServiceGenerator.createService(WebService.class);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        mApp = null;
    }

    WebService webService;
    public WebService getWebService()
    {
        // Lazily recreates the service if the field is null, so callers always receive an
        // instance.
        if(webService == null) webService = ServiceGenerator.createService(WebService.class);

        return webService;
    }

    APIInterface apiInterfacePages;


    /**
     * Returns the instance stored by onCreate, or creates one lazily when none is stored.
     */
    public static Application getAppLication()
    {
        if (mApp == null)
        {
            mApp = new Application();
        }


        return mApp;
    }

    public String getString()
    {
        return test;
    }

    List<Item> itemList;
    public List<Item> getApiResponse()
    {
        return itemList;
    }


}
