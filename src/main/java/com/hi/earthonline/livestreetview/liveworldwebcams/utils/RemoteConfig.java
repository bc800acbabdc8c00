/*
 * Gives Firebase Remote Config in-app defaults for five keys, then fetches the server values and
 * activates them only when the fetch succeeds. Code that reads these keys gets the defaults until
 * an activation has happened.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    private static final String VERSION_CODE_KEY = "latest_cams_api_version";
    private static final String RECT_BANNER_SIZE_KEY = "is_large_rect_ad";
    private static final String RECT_AD_POSITION_KEY = "rect_ad_position";
    private static final String SHOW_BOTTOM_BANNER_KEY = "is_show_bottom_banner";
    private static final String FIRST_INTER_AD_KEY = "is_first_inter_ad";
    private Context mContext;
    /**
     * Builds the fallback values: version 1, ad position 1, and false for the three flags.
     */
    public Map<String, Object> getDefaultApiConfig() {
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put(VERSION_CODE_KEY, 1);
        remoteConfigDefaults.put(RECT_BANNER_SIZE_KEY, false);
        remoteConfigDefaults.put(RECT_AD_POSITION_KEY, 1);
        remoteConfigDefaults.put(SHOW_BOTTOM_BANNER_KEY, false);
        remoteConfigDefaults.put(FIRST_INTER_AD_KEY, false);
        return remoteConfigDefaults;
    }
    public RemoteConfig(Context mContext){
        this.mContext = mContext;
    }

    public void fetchApiVersion() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are set before fetching so that reads made before any activation still find a
        // value for every key.
        mFirebaseRemoteConfig.setDefaults(getDefaultApiConfig());
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Fetched values stay pending until activateFetched. A failed fetch leaves the
                // defaults or earlier activated values in place.
                if (task != null && task.isSuccessful()) {
                    FirebaseRemoteConfig.getInstance().activateFetched();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
}
