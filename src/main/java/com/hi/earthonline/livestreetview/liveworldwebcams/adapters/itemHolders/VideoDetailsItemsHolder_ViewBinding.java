/*
 * Wires VideoDetailsItemsHolder's five annotated view fields and three click areas to a row
 * layout. The constructor looks up each view by id, with a type check for the fields. For each
 * click area it sets a debouncing listener that calls the matching holder method, and keeps the
 * view so that unbind can remove the listener. unbind clears the fields, removes the three
 * listeners and drops the holder; a second call throws.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoDetailsItemsHolder_ViewBinding implements Unbinder {
    private VideoDetailsItemsHolder target;
    private View layoutLocationView;
    private View layoutWeatherView;
    private View layoutFullScreenView;

    @UiThread
    public VideoDetailsItemsHolder_ViewBinding(VideoDetailsItemsHolder target, View source) {
        this.target = target;
        // Each required lookup throws, with the quoted description in its message, if the id is
        // absent or the view is not of the given type, so a layout missing one of these ids fails
        // here instead of leaving a null field.
        target.tvCityLocation = Utils.findRequiredViewAsType(source, R.id.city_location, "field 'tvCityLocation'", TextView.class);
        target.tvCityCountry = Utils.findRequiredViewAsType(source, R.id.tv_city_country, "field 'tvCityCountry'", TextView.class);
        target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_flag_country, "field 'tvCountry'", TextView.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'indicatorView'", AVLoadingIndicatorView.class);
        View view;
        // The three layouts are only click targets with no holder field, so a plain required
        // lookup without a cast is enough; the one local view variable is reused for each.
        view = Utils.findRequiredView(source, R.id.layout_location, "method 'onClickLocation'");
        layoutLocationView = view;
        // The debouncing listener ignores further clicks until the main thread has run again after
        // the previous one, so a quick double tap calls onClickLocation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is not passed on, because the holder's method takes no
                // argument.
                target.onClickLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_weather, "method 'onClickWeather'");
        layoutWeatherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickWeather();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_full_screen, "method 'onClickFullScreen'");
        layoutFullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickFullScreen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailsItemsHolder target = this.target;
        // The target is cleared right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvCityLocation = null;
        target.tvCityCountry = null;
        target.ivFlag = null;
        target.tvCountry = null;
        target.indicatorView = null;
        // Removing each listener stops the view from holding the anonymous listener, which refers
        // to the holder; the stored reference is then dropped too.
        layoutLocationView.setOnClickListener(null);
        layoutLocationView = null;
        layoutWeatherView.setOnClickListener(null);
        layoutWeatherView = null;
        layoutFullScreenView.setOnClickListener(null);
        layoutFullScreenView = null;
    }
}
