/*
 * Fills one webcam row and decides, from a remote-config value, whether the row carries a
 * rectangular ad. onBindData writes the camera's names, then starts the flag image loading through
 * Picasso and the thumbnail through Glide. The Glide listener switches the progress container: it
 * shows it when the load fails with an unknown host and hides it once an image is ready.
 * getHtmlData wraps an image URL in a small HTML page. onTouch returns false, and the video
 * callbacks have empty bodies.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.AdmobUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.webmanager.WebViewManager;
import com.squareup.picasso.Picasso;

import java.net.UnknownHostException;

public class CamsViewHolder extends RecyclerView.ViewHolder implements WebViewManager.VideoWebViewCalls, View.OnTouchListener {
    /**
     * The remote-config instance is fetched once per holder, but its value is read again at every
     * bind rather than kept.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Remote-config key for the ad spacing: a row whose position is a multiple of this value gets
     * a rectangular ad.
     */
    private static final String RECT_AD_POSITION_KEY = "rect_ad_position";

    WebViewManager webViewManager;
    ImageView videoThumbNail;

    public TextView tvCamName;
    public TextView tvCityCountry;
    ImageView ivFlag;
    public RelativeLayout camItem;
    public View emptyView;
    int pos;
    ProgressBar progressBarContainer;
    MyModel myModel;
    View adView;
    AdmobUtils admobUtils;

    public CamsViewHolder(@NonNull View itemView) {
        super(itemView);
        videoThumbNail = itemView.findViewById(R.id.webview_container);
        tvCamName = itemView.findViewById(R.id.tv_cam_name);
        tvCityCountry = itemView.findViewById(R.id.tv_cam_country_city);
        ivFlag = itemView.findViewById(R.id.iv_flag);
        camItem = itemView.findViewById(R.id.cam_item);
        emptyView = itemView.findViewById(R.id.empty_view);
        progressBarContainer = itemView.findViewById(R.id.progress_bar_container);
        adView = itemView.findViewById(R.id.ad_view);
        admobUtils = new AdmobUtils(itemView.getContext());
    }

    public void onBindData(Activity activity, MyModel model, int pos) {
        // The double is truncated to an int, so 2.9 becomes 2; zero, which the library also
        // returns when the key has no value, turns ads off and keeps the modulo below from
        // dividing by zero.
        int rectAdPosition = (int) mFirebaseRemoteConfig.getDouble(RECT_AD_POSITION_KEY);
        if (rectAdPosition == 0) {
            adView.setVisibility(View.GONE);
        } else {
            // With a spacing of 5, positions 0, 5 and 10 load an ad, and positions 1 to 4 hide the
            // ad view.
            if (pos % rectAdPosition == 0) {
                admobUtils.loadRectBannerAd(adView);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        myModel = model;
        this.pos = pos;
        tvCamName.setText(model.getCity() + "-" + model.getName());
        tvCityCountry.setText(model.getCity() + "," + model.getCountry());
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, which halves
        // the memory used by the flag bitmap.
        Picasso.with(itemView.getContext()).load(model.getFlag_url()).config(Bitmap.Config.RGB_565).into(ivFlag);
        initThumbNail(itemView.getContext(), model.getImage_url());
    }


    /**
     * The parameter named activity takes any Context; onBindData passes the row's own context.
     */
    private void initThumbNail(Context activity, String image_url) {
        Glide.with(activity).load(image_url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Only a failed host lookup shows the progress container; any other failure leaves
                // its visibility as it was.
                if (e instanceof UnknownHostException) {
                    progressBarContainer.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the failure to Glide's own handling, so this listener
                // only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Hides the progress container once the thumbnail is ready, whether it came from
                // the memory cache or from the network.
                progressBarContainer.setVisibility(View.GONE);
                return false;
            }
        }).into(videoThumbNail);
    }


    /**
     * Builds a page with a black background and an image sized 380 by 200, whose alt text is shown
     * when the image cannot load.
     */
    public String getHtmlData(String url) {
        String html = "<html><head>"
                + "  <title title='Index'></title>"
                + "</head>"
                + "<body bgcolor='#000'>"
                + "<img src=" + url + " alt='No Video Found' height=200 width=380 align='center'/>"
                + "</body></html>";
        return html;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onNextVideo() {

    }

    @Override
    public void onNextVideofinish() {

    }

    @Override
    public void onPreviousVideoFinish() {

    }

    @Override
    public void onPreviousVideo() {

    }
}
