/*
 * Loads a banner ad into a list row: the constructor finds the row's ad view and builds an
 * AdmobUtils from the row's context, and each onShowAd call has that helper load a banner into
 * that same view.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.AdmobUtils;

public class AddViewHolder extends RecyclerView.ViewHolder {

    AdView adView;
    AdmobUtils admobUtils;

    public AddViewHolder(@NonNull View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.ad_view);
        admobUtils = new AdmobUtils(itemView.getContext());
    }

    /**
     * The position argument is not read, so every call loads into this holder's one ad view.
     */
    public void onShowAd(int position) {
        admobUtils.loadBannerAd(adView);

    }


}
