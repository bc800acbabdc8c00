/*
 * Connects TrafficCamsItemHolder's annotated fields to views in a row layout and routes taps on
 * the root container to onClickSelectVideo. The constructor looks up each view by id and checks
 * its type, and keeps a reference to the clickable view. unbind undoes this by clearing the fields
 * and the click listener. It can run only once.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.views.RoundRectCornerImageView;

public class TrafficCamsItemHolder_ViewBinding implements Unbinder {
    private TrafficCamsItemHolder target;
    private View rootContainerView;

    @UiThread
    public TrafficCamsItemHolder_ViewBinding(TrafficCamsItemHolder target, View source) {
        this.target = target;
        // A required lookup throws, with the quoted description in its message, if the id is
        // absent or the view has another type, so a broken layout fails at bind time.
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'ivThumbnail'", RoundRectCornerImageView.class);
        target.tvlocation = Utils.findRequiredViewAsType(source, R.id.tv_label_address, "field 'tvlocation'", TextView.class);
        target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_label_origin, "field 'tvOrigin'", TextView.class);
        View view;
        // The root container backs both a field and a click method, so it is looked up once, cast
        // for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.root_container, "field 'rootLayout' and method 'onClickSelectVideo'");
        target.rootLayout = Utils.castView(view, R.id.root_container, "field 'rootLayout'", RelativeLayout.class);
        rootContainerView = view;
        // The debouncing listener ignores further clicks until the main thread has run again after
        // the previous one, so a quick double tap posts one event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSelectVideo(clicked);
            }
        });
        target.ivFlagCountry = Utils.findRequiredViewAsType(source, R.id.iv_flag_country, "field 'ivFlagCountry'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrafficCamsItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivThumbnail = null;
        target.tvlocation = null;
        target.tvOrigin = null;
        target.rootLayout = null;
        target.ivFlagCountry = null;
        // Removing the listener stops the view from holding the anonymous listener, which in turn
        // refers to the holder.
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
    }
}
